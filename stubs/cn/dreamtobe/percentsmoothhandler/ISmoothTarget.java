// Replacement for the percent-smooth-handler library's cn.dreamtobe.percentsmoothhandler.ISmoothTarget,
// which no registry here serves: a view whose percent a SmoothHandler moves in small steps.
package cn.dreamtobe.percentsmoothhandler;

public interface ISmoothTarget {

    float getPercent();

    /** Sets the percent at once. */
    void setPercent(float percent);

    /** Moves the percent to the given value in small steps. */
    void setSmoothPercent(float percent);

    /** Moves the percent to the given value in small steps over about duration milliseconds. */
    void setSmoothPercent(float percent, long duration);
}
