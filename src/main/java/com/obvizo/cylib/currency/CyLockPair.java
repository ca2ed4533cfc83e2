/*
 * Mutable pair of a currency name and a numeric value; for name EUR and value 1.5, toString gives
 * "sName:EUR,m_nValue:1.5".
 */
package com.obvizo.cylib.currency;

public class CyLockPair {
    String cyname;
    double cyvalue;

    public void setName(String name) {
        this.cyname = name;
    }

    public String getName() {
        return this.cyname;
    }

    public void setValue(double value){
        this.cyvalue = value;
    }

    public double getValue() {
        return this.cyvalue;
    }

    public String toString(){
        return "sName:" + cyname + ",m_nValue:" + cyvalue;
    }
}
