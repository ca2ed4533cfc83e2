/*
 * Holds one expense entry that pairs two currencies, each with a name, an amount and a USD rate,
 * plus a date, a description and a show-delete flag. The factory methods build random, placeholder
 * or fully specified entries. An entry's identity is the text key from fetchKey, which is the two
 * names joined to the date's text. equals compares that key, and hashCode mixes it with the date's
 * whole seconds. ExpenseData uses contains and getValueByName to filter and total entries by
 * currency.
 */
package com.obvizo.cylib.expense;

import java.util.Date;
import java.util.Random;

public class ExpenseCyItem {
    Date date;
    String cyname1;

    public boolean getShowdelete() {
        return showdelete;
    }

    public void setShowdelete(boolean showdelete) {
        this.showdelete = showdelete;
    }

    /**
     * Defaults to true, so every new entry, including those built by the factories, starts with
     * delete shown.
     */
    boolean showdelete = true;
    public Date getDate() {
        return date;
    }
    public void setDate(Date date) {
        this.date = date;
    }

    public String getCyname1() {
        return cyname1;
    }
    public void setCyname1(String cyname1) {
        this.cyname1 = cyname1;
    }

    public double getCyvalue1() {
        return cyvalue1;
    }

    public void setCyvalue1(double cyvalue1) {
        this.cyvalue1 = cyvalue1;
    }

    double cyvalue1;

    public String getCyname2() {
        return cyname2;
    }

    public void setCyname2(String cyname2) {
        this.cyname2 = cyname2;
    }

    String cyname2;
    double cyvalue2;
    public double getCyvalue2() {
        return cyvalue2;
    }

    public void setCyvalue2(double cyvalue2) {
        this.cyvalue2 = cyvalue2;
    }

    public double getCyusdrate1() {
        return cyusdrate1;
    }

    public void setCyusdrate1(double cyusdrate1) {
        this.cyusdrate1 = cyusdrate1;
    }

    public double getCyusdrate2() {
        return cyusdrate2;
    }

    public void setCyusdrate2(double cyusdrate2) {
        this.cyusdrate2 = cyusdrate2;
    }
    double cyusdrate1;
    double cyusdrate2;

    String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Joins both names with Date.toString(), which carries only whole seconds, so two entries with
     * the same currencies in the same second give the same key. A null date throws
     * NullPointerException here.
     */
    public String fetchKey() {
        return cyname1 + cyname2 + date.toString();
    }

    /**
     * A case-sensitive substring test on either name; a null name throws NullPointerException.
     */
    boolean contains(String aCyname) {
        return cyname1.contains(aCyname) || cyname2.contains(aCyname);
    }

    /**
     * Passes the case-sensitive contains filter first, then matches whole names ignoring case,
     * with the first name winning. With names USD and TWD, TWD gives cyvalue2. usd gives 0.0
     * because contains fails. US passes contains but matches neither name, so it also gives 0.0.
     */
    double getValueByName(String aCyname) {
        if (!contains(aCyname)) {
            return 0.0;
        }
        return aCyname.equalsIgnoreCase(cyname1) ? cyvalue1 : aCyname.equalsIgnoreCase(cyname2) ? cyvalue2 : 0.0;
    }

    /**
     * Test data stamped with the current time: amounts fall in [0, 100) and rates in [0, 10).
     */
    static ExpenseCyItem ofRandom() {
        ExpenseCyItem e = new ExpenseCyItem();
        e.date = new Date();
        e.cyname1 = "USD";
        e.cyname2 = "TWD";
        Random r = new Random();
        e.cyvalue1 = r.nextDouble() * 100;
        e.cyvalue2 = r.nextDouble() * 100;
        e.cyusdrate1 = r.nextDouble() * 10;
        e.cyusdrate2 = r.nextDouble() * 10;
        return e;
    }

    /**
     * Placeholder entry stamped with the current time, with NONE for both names and zero for every
     * number.
     */
    public static ExpenseCyItem ofEmpty() {
        ExpenseCyItem e = new ExpenseCyItem();
        e.date = new Date();
        e.cyname1 = "NONE";
        e.cyname2 = "NONE";
        e.cyvalue1 = 0;
        e.cyvalue2 = 0;
        e.cyusdrate1 = 0;
        e.cyusdrate2 = 0;
        return e;
    }    
    /**
     * Copies the arguments without checks; a null date makes fetchKey, and so equals and hashCode,
     * throw.
     */
    public static ExpenseCyItem of(Date date, String acyname1, String acyname2, double acyvalue1, double acyvalue2, double acyusdRate1, double acyusdRate2) {
        ExpenseCyItem e = new ExpenseCyItem();
        e.date = date;
        e.cyname1 = acyname1;
        e.cyname2 = acyname2;
        e.cyvalue1 = acyvalue1;
        e.cyvalue2 = acyvalue2;
        e.cyusdrate1 = acyusdRate1;
        e.cyusdrate2 = acyusdRate2;
        return e;
    }

    /**
     * Whole seconds, as the date text in equals has them; the compound += narrows them to int.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int hash = prime;
        String sKey = fetchKey();
        hash += sKey.hashCode();
        hash += Math.floorDiv(date.getTime(), 1000);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof ExpenseCyItem))
            return false;
        ExpenseCyItem other = (ExpenseCyItem) obj;
        // Equal when the keys match. Only the names and the date text take part, so amounts, rates
        // and description are ignored.
        String sKey = fetchKey();
        if (sKey.length() == 0) {
            if (other.fetchKey().length() != 0) {
                return false;
            }
        } else if (!sKey.equals(other.fetchKey())) {
            return false;
        }

        return true;
    }
}
