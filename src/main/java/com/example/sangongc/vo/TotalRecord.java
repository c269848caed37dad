/*
 * Holds one category's accumulated quantity, its unit and its price, with no arithmetic of its
 * own.
 */
package com.example.sangongc.vo;

import java.math.BigDecimal;

/**
 * Accumulated work item of a station: number x price is the amount.
 */
public class TotalRecord {
    private String categoryName;
    /**
     * Example: number 12.5 and price 8 give 12.5.multiply(8) = 100.0, whose scale 1 is the sum of
     * the two scales (1 + 0).
     */
    private BigDecimal number;
    private String unit;
    private BigDecimal price;

    public TotalRecord() {
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public BigDecimal getNumber() {
        return number;
    }

    public void setNumber(BigDecimal number) {
        this.number = number;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }
}
