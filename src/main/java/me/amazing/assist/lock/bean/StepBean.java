package me.amazing.assist.lock.bean;

/**
 * One step of the step indicator. State -1 is not reached, 0 is current, 1 is completed.
 */
public class StepBean {
    private String name;
    private int state;

    public StepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
