/*
 * Deprecated factory that creates a j_2 from a g0_2 format.
 */
package drm;

import com.google.android.exoplayer2.drm.j_2;
import com.google.android.exoplayer2.g0_2;

@Deprecated
public interface DrmFactory {

  j_2 create(g0_2 newFormat);
}
