package com.example.sangongc.vo;

/**
 * Evaluation of the user for a station: value 0-10 and comma separated labels ("a,b,c").
 */
public class Evaluate {
    private Integer evaluateValue;
    private String label;

    public Evaluate() {
    }

    public Integer getEvaluateValue() {
        return evaluateValue;
    }

    public void setEvaluateValue(Integer evaluateValue) {
        this.evaluateValue = evaluateValue;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
