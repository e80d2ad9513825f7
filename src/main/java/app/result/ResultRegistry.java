package app.result;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;

import contract.ResultContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class ResultRegistry {
    // request code to string key mapping
    public final LinkedHashMap requestKeys = new LinkedHashMap<>();
    public final LinkedHashMap keyToCode = new LinkedHashMap<>();

    public final LinkedHashMap contracts = new LinkedHashMap<>();
    public final ArrayList pendingKeys = new ArrayList<>();

    // mapping of a string key to its launcher's info; transient so it is never saved
    public final transient LinkedHashMap launchers = new LinkedHashMap<>();

    public final LinkedHashMap pendingResults = new LinkedHashMap<>();
    public final Bundle savedState = new Bundle();

    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        // requestCode is boxed to an Integer for the lookup, so keys must be stored as Integer; an
        // unknown code returns false and leaves every map untouched.
        String requestKeyIfPresent = (String) requestKeys.get(requestCode);
        if (requestKeyIfPresent == null) return false;
        RegisteredLaunch registeredLaunchIfPresent =
                (RegisteredLaunch) launchers.get(requestKeyIfPresent);
        // A key can be known here yet have no launcher, since launchers is transient and is not
        // restored with the other maps.
        final boolean hasLauncher = registeredLaunchIfPresent != null;
        // hand the result straight to the launcher's state holder if it is waiting for one
        if (hasLauncher && registeredLaunchIfPresent.state != null &&
                pendingKeys.contains(requestKeyIfPresent)) {
            // Delivering directly needs all three: a launcher, a state holder on it, and the key
            // still listed as pending.
            ActivityResultCallback<Boolean> stateHolder = registeredLaunchIfPresent.state;
            Boolean result = registeredLaunchIfPresent.contract.parseResult(data, resultCode);
            stateHolder.onActivityResult(result);
            // Removing the key means a second result for the same code falls through to the
            // saved-state branch instead.
            pendingKeys.remove(requestKeyIfPresent); // Remove after handling
            return true;
        } else {
            // The stashed copy below replaces any pending result under this key, so only the
            // latest one survives.
            pendingResults.remove(requestKeyIfPresent);

            // otherwise keep the result so that it is not lost
            ActivityResult aResult = new ActivityResult(data, resultCode);
            // The result is stored under the string key and always reports true, even though no
            // launcher received it.
            this.savedState.putParcelable(requestKeyIfPresent, aResult);
            return true;
        }
    }

    /**
     * Implementations decide how request codes map to keys and contracts.
     */
    public abstract void register(int requestCode, ResultContract contract);
}
