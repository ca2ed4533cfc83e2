/*
 * One rate entry, filled by Jackson from the JSON rates array in TxmlFetcher.
 */
package com.obvizo.cylib.currency;

import java.sql.Date;

public class SimpleCyItem {
    public Date date;
    public String desc;
    public String cyname;
    public double rate;
}
