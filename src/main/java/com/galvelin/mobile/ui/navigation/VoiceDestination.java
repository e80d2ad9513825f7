/*
 * Provides VOICE, the destination for route "voice" with a fixed label and the filled Mic icon.
 */
package com.galvelin.mobile.ui.navigation;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MicKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class VoiceDestination extends NavDestination {
  public static final VoiceDestination VOICE = new VoiceDestination("voice", "\u8bed\u97f3", MicKt.getMic(Icons.INSTANCE.getDefault()));

  public VoiceDestination(String route, String label, ImageVector icon) {
    super(route, label, icon);
  }

  /**
   * Every VoiceDestination equals every other, so routes or labels passed to a new instance play
   * no part. hashCode returns one constant to stay consistent.
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    return obj instanceof VoiceDestination;
  }

  public int hashCode() {
    return -325301292;
  }

  public String toString() {
    return "Voice";
  }
}
