/*
 * Moves a value from a start vector under an initial velocity, per component: the context gives
 * each component's end point and duration, and the overall duration is the longest component's.
 * Until isFinishedFromNanos reports the end, value and velocity are worked out afresh from the
 * start vector and velocity. After that, the fixed target value and clamped end velocity are
 * returned.
 */
package app.motion

import kotlin.math.max

class SpringAnimationState<V : AnimationVector>(
    context: AnimationContext<V>,
    override val converter: TwoWayConverter<Any?, V>,
    val initialValue: Any?,
    initialVelocity: V
) : VectorAnimationState<V> {
    /**
     * Holds the target, velocity and value vectors, each made from startVector's shape on first
     * need and reused afterwards.
     */
    val state = AnimationVectors(context.decaySpec)
    val startVector: V = converter.convertToVector(initialValue)
    val startVelocity = VectorConverters.copy(initialVelocity)
    override val targetValue: Any?
    override val durationNanos: Long
    val endVelocity: AnimationVector

    init {
        if (state.targetVector == null) {
            state.targetVector = startVector.newInstance()
        }
        for (i in 0 until state.targetVector!!.size) {
            val initVelocity = initialVelocity[i]
            // The end point of each component depends only on its start value and its initial
            // velocity.
            state.targetVector!!.set(state.context.getTargetValue(startVector[i], initVelocity), i)
        }
        targetValue = converter.convertFromVector(state.targetVector!!)
        if (state.velocityVector == null) {
            state.velocityVector = startVector.newInstance()
        }
        // For example, component durations of 200 million and 350 million nanos give 350 million.
        var durationNanos: Long = 0
        for (i in 0 until state.velocityVector!!.size) {
            val initVelocity = initialVelocity[i]
            durationNanos = max(durationNanos, state.context.getDurationNanos(initVelocity))
        }
        this.durationNanos = durationNanos
        // This is the velocity that the state reports at the final playtime.
        endVelocity = VectorConverters.copy(state.getVelocityFromNanos(this.durationNanos, startVector, initialVelocity))
        // Each end velocity component is clamped to [-threshold, threshold]
        for (i in 0 until endVelocity.size) {
            val offsetTo = endVelocity[i]
            endVelocity.set(offsetTo.coerceIn(-state.threshold, state.threshold), i)
        }
    }

    override val isInfinite: Boolean
        get() = false

    override fun getValueFromNanos(playTimeNanos: Long): Any? {
        if (!isFinishedFromNanos(playTimeNanos)) {
            if (state.valueVector == null) {
                state.valueVector = startVector.newInstance()
            }
            // Each call writes over the shared valueVector, so any earlier result that still
            // points at it changes too.
            for (i in 0 until state.valueVector!!.size) {
                state.valueVector!!.set(state.context.getValueFromNanos(startVector[i], startVelocity[i], playTimeNanos), i)
            }
            return converter.convertFromVector(state.valueVector!!)
        }
        return targetValue
    }

    /**
     * Past the end, the clamped endVelocity from init is returned instead of being computed again.
     */
    override fun getVelocityVectorFromNanos(playTimeNanos: Long): AnimationVector {
        if (!isFinishedFromNanos(playTimeNanos)) {
            return state.getVelocityFromNanos(playTimeNanos, startVector, startVelocity)
        }
        return endVelocity
    }
}
