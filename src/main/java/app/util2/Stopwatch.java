/*
 * Measures elapsed wall-clock time: call setStartTime, then getEndTime, then getElapsedTime for
 * the difference in milliseconds.
 */
package app.util2;

import java.util.Date;

/**
 * 计时工具类
 */
public class Stopwatch {
    private Date startTime;
    private Date endTime;

    public Date getEndTime() {
        endTime = new Date();
        return endTime;
    }

    public long getElapsedTime(){
        return endTime.getTime() - startTime.getTime();
    }

    public Date setStartTime() {
        startTime = new Date();
        return startTime;
    }
}
