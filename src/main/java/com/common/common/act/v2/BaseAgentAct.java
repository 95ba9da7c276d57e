/*
 * Activity base whose overridden callbacks are routed through the ActDispatcher singleton instead
 * of running directly. Each forwarding override wraps its call to the superclass in a Callback and
 * passes it along with the event arguments, so the loaded delegate chooses whether and when the
 * platform default runs, and the boolean handlers return the delegate's result. onCreate first
 * calls ActDispatcher.init with this Activity, which loads the delegates that all later callbacks
 * depend on. getResources is the one override handled locally, holding the font scale at 1.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.common.common.act.v2.api.Callback;

public class BaseAgentAct extends Activity {
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        return ActDispatcher.getInstance().dispatchTouchEvent(
            ev,
            new Callback<Boolean>() {
                @Override
                public Boolean get() {
                    return BaseAgentAct.super.dispatchTouchEvent(ev);
                }
            }
        );
    }

    // Pins the font scale to 1 so system font size settings do not affect the layout.
    @Override
    public Resources getResources() {
        // With fontScale 1.3 and density 2.0, the scale is reset to 1, the returned Resources come
        // from a context built with that configuration, and scaledDensity becomes 2.0 instead of
        // 2.6, so sp sizes match dp sizes.
        Resources resources = super.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (resources != null && config.fontScale != 1) {
            config.fontScale = 1;
            // The Configuration read from the current Resources is changed in place before the new
            // context is built from it.
            resources = createConfigurationContext(config).getResources();
            // Set on the display metrics of the original Resources, not on those of the new
            // context.
            dm.scaledDensity = dm.density * config.fontScale;
        }
        return resources;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        ActDispatcher.getInstance().onActivityResult(
            requestCode,
            resultCode,
            data,
            new Callback<Object>() {
                @Override
                public Object get() {
                    BaseAgentAct.super.onActivityResult(requestCode, resultCode, data);
                    return null;
                }
            }
        );
    }

    @Override
    public void onBackPressed() {
        // The default back handling, which finishes the Activity, happens only if the delegate
        // runs this callback.
        ActDispatcher.getInstance().onBackPressed(
            new Callback<Object>() {
                @Override
                public Object get() {
                    BaseAgentAct.super.onBackPressed();
                    return null;
                }
            }
        );
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        ActDispatcher.getInstance().onConfigurationChanged(
            newConfig,
            new Callback<Object>() {
                @Override
                public Object get() {
                    BaseAgentAct.super.onConfigurationChanged(newConfig);
                    return null;
                }
            }
        );
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // init must precede the dispatch because it replaces the dispatcher and loads the
        // delegates; without it getAct has nothing to forward to. A recreated Activity therefore
        // gets a new dispatcher and new delegate instances.
        ActDispatcher.init(this);
        ActDispatcher.getInstance().onCreate(
            savedInstanceState,
            new Callback<Object>() {
                @Override
                public Object get() {
                    // Android requires super.onCreate to be called, so the start delegate must
                    // invoke this callback or the framework throws SuperNotCalledException.
                    BaseAgentAct.super.onCreate(savedInstanceState);
                    return null;
                }
            }
        );
    }

    @Override
    protected void onDestroy() {
        // The dispatcher still refers to this Activity here; it is replaced only when the next
        // instance runs onCreate.
        ActDispatcher.getInstance().onDestroy(
            new Callback<Object>() {
                @Override
                public Object get() {
                    BaseAgentAct.super.onDestroy();
                    return null;
                }
            }
        );
    }

    @Override
    public boolean onGenericMotionEvent(final MotionEvent event) {
        // Returns the delegate's boolean as the consumed flag for generic motion such as joystick
        // or mouse input.
        return ActDispatcher.getInstance().onGenericMotionEvent(
            event,
            new Callback<Boolean>() {
                @Override
                public Boolean get() {
                    return BaseAgentAct.super.onGenericMotionEvent(event);
                }
            }
        );
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // A false result tells the framework the key was not handled, letting it continue to other
        // handlers.
        return ActDispatcher.getInstance().onKeyDown(
            keyCode,
            event,
            new Callback<Boolean>() {
                @Override
                public Boolean get() {
                    return BaseAgentAct.super.onKeyDown(keyCode, event);
                }
            }
        );
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Goes to the same delegate as onKeyDown, so a delegate that consumes a down event should
        // handle its matching up event consistently.
        return ActDispatcher.getInstance().onKeyUp(
            keyCode,
            event,
            new Callback<Boolean>() {
                @Override
                public Boolean get() {
                    return BaseAgentAct.super.onKeyUp(keyCode, event);
                }
            }
        );
    }

    @Override
    public void onLowMemory() {
        ActDispatcher.getInstance().onLowMemory(
            new Callback<Object>() {
                @Override
                public Object get() {
                    BaseAgentAct.super.onLowMemory();
                    return null;
                }
            }
        );
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // No setIntent call is made here, so getIntent keeps returning the launch Intent unless
        // the delegate replaces it.
        ActDispatcher.getInstance().onNewIntent(
            intent,
            new Callback<Object>() {
                @Override
                public Object get() {
                    BaseAgentAct.super.onNewIntent(intent);
                    return null;
                }
            }
        );
    }

    @Override
    protected void onPause() {
        // Lifecycle hooks such as this one follow the same rule as onCreate: the delegate must run
        // the callback, since the framework checks that the super method was called.
        ActDispatcher.getInstance().onPause(
            new Callback<Object>() {
                @Override
                public Object get() {
                    BaseAgentAct.super.onPause();
                    return null;
                }
            }
        );
    }

    /**
     * Marked for API 23 and up, the level at which runtime permission results arrive through this
     * method.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(
        final int requestCode,
        @NonNull final String[] permissions,
        @NonNull final int[] grantResults
    ) {
        ActDispatcher.getInstance().onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            new Callback<Object>() {
                @Override
                public Object get() {
                    BaseAgentAct.super.onRequestPermissionsResult(
                        requestCode,
                        permissions,
                        grantResults
                    );
                    return null;
                }
            }
        );
    }

    @Override
    protected void onRestart() {
        ActDispatcher.getInstance().onRestart(
            new Callback<Object>() {
                @Override
                public Object get() {
                    BaseAgentAct.super.onRestart();
                    return null;
                }
            }
        );
    }

    @Override
    protected void onRestoreInstanceState(@NonNull final Bundle savedInstanceState) {
        // The framework calls this only when there is saved state to restore, after onStart.
        ActDispatcher.getInstance().onRestoreInstanceState(
            savedInstanceState,
            new Callback<Object>() {
                @Override
                public Object get() {
                    BaseAgentAct.super.onRestoreInstanceState(savedInstanceState);
                    return null;
                }
            }
        );
    }

    @Override
    protected void onResume() {
        ActDispatcher.getInstance().onResume(
            new Callback<Object>() {
                @Override
                public Object get() {
                    BaseAgentAct.super.onResume();
                    return null;
                }
            }
        );
    }

    @Override
    protected void onSaveInstanceState(@NonNull final Bundle outState) {
        // The delegate gets the same Bundle the framework will persist, so it can add its own keys
        // alongside those super writes.
        ActDispatcher.getInstance().onSaveInstanceState(
            outState,
            new Callback<Object>() {
                @Override
                public Object get() {
                    BaseAgentAct.super.onSaveInstanceState(outState);
                    return null;
                }
            }
        );
    }

    @Override
    protected void onStart() {
        ActDispatcher.getInstance().onStart(
            new Callback<Object>() {
                @Override
                public Object get() {
                    BaseAgentAct.super.onStart();
                    return null;
                }
            }
        );
    }

    @Override
    protected void onStop() {
        ActDispatcher.getInstance().onStop(
            new Callback<Object>() {
                @Override
                public Object get() {
                    BaseAgentAct.super.onStop();
                    return null;
                }
            }
        );
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Reached only for touches that no view consumed; the result again comes from the
        // delegate.
        return ActDispatcher.getInstance().onTouchEvent(
            event,
            new Callback<Boolean>() {
                @Override
                public Boolean get() {
                    return BaseAgentAct.super.onTouchEvent(event);
                }
            }
        );
    }

    @Override
    public void onTrimMemory(final int level) {
        // The platform's trim level is forwarded unchanged, together with the callback that calls
        // super.
        ActDispatcher.getInstance().onTrimMemory(
            level,
            new Callback<Object>() {
                @Override
                public Object get() {
                    BaseAgentAct.super.onTrimMemory(level);
                    return null;
                }
            }
        );
    }
}
