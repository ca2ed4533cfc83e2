/*
 * Plain holder for one vendor event, filled field by field from the JSON list that VendorMgr binds
 * with Jackson.
 */
package com.obvizo.cylib.vendors;

import java.util.ArrayList;
import java.util.List;

public class VendorItem
{
    public String title;
    public String description;
    public String logo;
    public List<String> images;
    public String url;
    public String startdate;
    public String enddate;

    public VendorItem()
    {
        images = new ArrayList<>();
    }
}
