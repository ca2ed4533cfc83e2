/*
 * Currency subtype that adds a conversion rate and a source currency name, defaulting to 1 and
 * USD.
 */
package com.obvizo.cylib.currency.selfdef;

import com.obvizo.cylib.currency.Currency;

public class CySelfDef extends Currency {
    public Double convRate;
    public String cySrcName;

    public CySelfDef() {
        super();
        convRate = 1d;
        cySrcName = "USD";
    }
}
