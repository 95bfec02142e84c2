// Stand-in for the StepView library's StepBean: only the members this app calls.
// A step's name and state. The app starts its checkout with the current step at -1 and the steps
// still ahead at 0, and sets a step it has left to 1.
package com.baoyachi.stepview.bean;

public class StepBean {

    private final String name;
    private int state;

    public StepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
