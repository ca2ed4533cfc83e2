/*
 * Carries the auto-apply flags and rates for off, tax and tip as plain public fields; the copy
 * constructor and copyFrom duplicate all six, so a caller can edit a copy without touching the
 * source.
 */
package com.obvizo.cylib.utildialog;

public class AAHolder {
    public boolean    bAutoApplyOff      = false;
    public boolean    bAutoApplyTax      = false;
    public boolean    bAutoApplyTip      = false;
    public double     nOffRate           = 0;
    public double     nTaxRate           = 0;
    public double     nTipRate           = 0;

    public AAHolder(){
    }

    public AAHolder(AAHolder holder){
        copyFrom(holder);
    }

    /**
     * Copies field by field, so holder must be non-null.
     */
    public void copyFrom(AAHolder holder){
        bAutoApplyOff = holder.bAutoApplyOff;
        bAutoApplyTax = holder.bAutoApplyTax;
        bAutoApplyTip = holder.bAutoApplyTip;

        nOffRate = holder.nOffRate;
        nTaxRate = holder.nTaxRate;
        nTipRate = holder.nTipRate;
    }

    public void setOffRate(double nOff){
        nOffRate = nOff;
    }

    public void setTaxRate(double nTax){
        nTaxRate = nTax;
    }

    public void setTipRate(double nTip){
        nTipRate = nTip;
    }
}
