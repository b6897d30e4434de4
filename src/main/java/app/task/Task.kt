/*
 * Base for a named unit of work that can be attached to one TaskQueue and run through execute.
 */
package app.task

import okhttp3.internal.concurrent.TaskQueue

abstract class Task(val name: String, val daemon: Boolean = true) {
    var queue: TaskQueue? = null
        private set
    var enqueueTimeNanos = -1L

    fun enqueue(queue: TaskQueue) {
        // Enqueueing into the same queue again does nothing. Enqueueing into a different queue
        // while attached throws IllegalStateException.
        if (this.queue === queue) return
        check(this.queue == null) { "task is in multiple queues" }
        this.queue = queue
    }

    abstract fun execute(): Long

    override fun toString() = name


}
