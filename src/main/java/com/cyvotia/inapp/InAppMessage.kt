/*
 * Pairs a message id and parameters with a trigger, and tracks the message's status as Pending,
 * Ready or Evicted. The status starts as Pending unless the trigger supplies one; tryActivate
 * moves it to Ready on a matching event.
 */
package com.cyvotia.inapp

import unnamed.AnalyticsEvent
import unnamed.MessageParams

internal class InAppMessage(
    val id: String,
    val trigger: IamTrigger,
    val model: MessageParams
) {
    enum class Status {
        Pending,
        Ready,
        Evicted
    }
    var status: Status = Status.Pending

    init {
        // The trigger may provide an initial status
        trigger.status?.let { status = it }
    }

    fun evict() {
        status = Status.Evicted
    }

    /**
     * An Evicted message returns false without consulting the trigger. A Ready message that
     * matches again stays Ready and returns true.
     */
    fun tryActivate(analyticsEvent: AnalyticsEvent): Boolean {
        return if (status == Status.Evicted) {
            false
        } else {
            if (trigger.matches(analyticsEvent)) {
                status = Status.Ready
                true
            } else
                false
        }
    }

    /**
     * Status is left out of equals and hashCode, so two messages that differ only in status
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InAppMessage) return false

        if (id != other.id) return false
        if (trigger != other.trigger) return false
        if (model != other.model) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + trigger.hashCode()
        result = 31 * result + model.hashCode()
        return result
    }

    override fun toString(): String {
        return "InAppMessage(id=$id, trigger=$trigger, model=$model)"
    }


}
