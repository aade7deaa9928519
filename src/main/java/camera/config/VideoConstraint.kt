/*
 * Models video constraints as objects that each report a ConstraintKind and whether a camera and
 * session config support them. The base isSupported always answers true unless a subclass
 * overrides it. The companion holds shared preset instances and maps each kind to a fixed position
 * from 0 to 3.
 */
package camera.config

import androidx.camera.core.impl.CameraInfoInternal
import camera.constraints.ConstraintKind
import camera.constraints.DynamicRangeConstraint
import camera.constraints.FpsRangeConstraint
import camera.constraints.ImageFormatConstraint
import camera.constraints.StabilizationConstraint
import camera.core.DynamicRange
import camera.core.SessionConfig

abstract class VideoConstraint {

    abstract val kind: ConstraintKind

    companion object {
        @JvmField
        val HLG_10: VideoConstraint = DynamicRangeConstraint(DynamicRange.HLG_10_BIT)

        @JvmField
        val FPS_60: VideoConstraint = FpsRangeConstraint(60, 60)

        @JvmField
        val PREVIEW: VideoConstraint = ImageFormatConstraint(ImageFormatConstraint.Target.PREVIEW)

        @JvmField
        val STABILIZED: VideoConstraint = StabilizationConstraint(0x00000001)

        private fun VideoConstraint.computeIndex(): Int =
            indexOf(kind)

        /**
         * The when covers every ConstraintKind, so adding a kind fails compilation until it is
         * given a position here.
         */
        private fun indexOf(kind: ConstraintKind): Int = when(kind) {
            ConstraintKind.DYNAMIC_RANGE -> 0
            ConstraintKind.FPS_RANGE -> 1
            ConstraintKind.VIDEO_STABILIZATION -> 2
            ConstraintKind.IMAGE_FORMAT -> 3
        }
    }

    // Position of this constraint's kind, computed on first access
    private val lazyIndex = lazy { computeIndex() }

    open fun isSupported(
        cameraInfoInternal: CameraInfoInternal, sessionConfig: SessionConfig
    ): Boolean = true

}
