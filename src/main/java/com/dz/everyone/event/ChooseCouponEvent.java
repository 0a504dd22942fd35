/*
 * Carries a selection id and a type string, both set once in the constructor and only read
 * afterwards.
 */
package com.dz.everyone.event;

public class ChooseCouponEvent {
    private String selectId;
    private String type;

    public ChooseCouponEvent(String selectId, String type) {
        this.selectId = selectId;
        this.type = type;
    }

    public String getSelectId() {
        return selectId;
    }

    public String getType() {
        return type;
    }
}
