/*
 * Holds one work entry for a day: a category name, a quantity worked, its unit price, the unit
 * text and a remark, with no computation.
 */
package com.example.sangongc.vo;

import java.math.BigDecimal;

/**
 * A work record of one day.
 */
public class Record {
    private String categoryName;
    /**
     * BigDecimal keeps quantities such as 2.5 exact. No amount is stored here, so a reader
     * computes inNumber × unitPrice itself; for example, 2.5 × 40 = 100.0.
     */
    private BigDecimal inNumber;
    private BigDecimal unitPrice;
    private String unit;
    private String remark;

    public Record() {
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public BigDecimal getInNumber() {
        return inNumber;
    }

    public void setInNumber(BigDecimal inNumber) {
        this.inNumber = inNumber;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
