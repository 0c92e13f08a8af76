/*
 * Checked exception that carries the TaskFailEnum classifying a failed SOTP task, along with its
 * cause.
 */
package ctrip.business.sotp;

import ctrip.business.comm.TaskFailEnum;

public class SOTPException extends Exception {
    public TaskFailEnum taskFailEnum;

    public SOTPException(TaskFailEnum taskFailEnum, Throwable cause) {
        super(cause);
        this.taskFailEnum = taskFailEnum;
    }
}
