/*
 * Adds planId to the apiver and token of FitPlanReqBody, so all three are sent.
 */
package com.valrivel.tv.bean;

public class PlanDetailReqBody extends FitPlanReqBody {
    private int planId;

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }
}
