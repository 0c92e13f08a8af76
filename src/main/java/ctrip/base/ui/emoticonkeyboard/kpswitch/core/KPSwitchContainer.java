/*
 * Wraps a container ViewGroup and gives callers one place to show or hide the soft keyboard and
 * the panel. When the view attaches, it builds a handler from the hosting Activity's window,
 * choosing the implementation from the window's full-screen and status-bar flags. Every action and
 * query is then forwarded to that handler. Each call returns quietly, or reports false, while no
 * handler exists. Handlers read softInputListeners directly to report keyboard visibility and
 * height changes, and bindEditText routes taps and focus on an EditText into showKeyboard.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class KPSwitchContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ViewGroup containerView;
    /**
     * Handlers iterate this list directly, so listeners are notified in the order they were added.
     */
    public List<OnSoftInputChangedListener> softInputListeners = new ArrayList<>();
    /**
     * Null until init or setWindow runs; it is replaced whenever setWindow is called again.
     */
    private BaseKPSwitchHandler mKPSwitchHandler;

    public interface OnSoftInputChangedListener {
        void onKeyboardHeightChange(int height);

        void onSoftInputShowChanged(boolean softInputShow);
    }

    public KPSwitchContainer(ViewGroup containerView) {
        this.containerView = containerView;

        // On attach, any existing handler is notified first and init runs after it. init only
        // builds a handler when none exists, so on the first attach only init has an effect.
        containerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 40899, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    if (KPSwitchContainer.this.mKPSwitchHandler != null) {
                        KPSwitchContainer.this.mKPSwitchHandler.onViewAttachedToWindow();
                    }

                    KPSwitchContainer.this.init();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 40900, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    // The handler is kept after detach, and the same instance is reused on the
                    // next attach.
                    if (KPSwitchContainer.this.mKPSwitchHandler != null) {
                        KPSwitchContainer.this.mKPSwitchHandler.onViewDetachedFromWindow();
                    }

                }
            }
        });
    }

    /**
     * Does nothing if a handler already exists. It also does nothing if the view's context is not
     * itself an Activity; a context that merely wraps an Activity fails the instanceof test and
     * yields no handler.
     */
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40885, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if (this.mKPSwitchHandler == null) {
            Context context = containerView.getContext();
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }

            if (activity == null) {
                return;
            }
            setWindow(activity.getWindow());
        }
    }

    /**
     * Requires a handler, because it forwards without a null check; init or setWindow must have
     * run before the container is measured.
     */
    public int[] processOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 40886, new Class[]{Integer.TYPE, Integer.TYPE}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        } else {
            return mKPSwitchHandler.processOnMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }



    public void setWindow(@NonNull Window window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 40887, new Class[]{Window.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // A null window leaves the current handler in place.
            if (window == null) {
                return;
            }
            // KPSwitchHandler is used only when the window is not full screen and either lacks a
            // translucent status bar or fits system windows. Otherwise, KPSwitchFSHandler is used.
            if (!ViewUtils.isFullScreen(window) && (!ViewUtils.isTranslucentStatus(window) || ViewUtils.isFitsSystemWindows(window))) {
                mKPSwitchHandler = new KPSwitchHandler(this, window);
            } else {
                mKPSwitchHandler = new KPSwitchFSHandler(this, window);
            }
        }
    }

    /**
     * 显示面板
     */
    public void showPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40891, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            // The field is read once into a local, so the null check and the call act on the same
            // handler; the other delegates below follow the same pattern.
            BaseKPSwitchHandler handler = mKPSwitchHandler;
            if (handler == null) {
                return;
            }
            handler.showPanel();
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard(Activity ac) {
        if (PatchProxy.proxy(new Object[]{ac}, this, changeQuickRedirect, false, 40888, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        } else {
            BaseKPSwitchHandler handler = mKPSwitchHandler;
            if (handler == null) {
                return;
            }
            handler.showKeyboard(ac);
        }
    }

    public void showKeyboard(View et) {
        if (PatchProxy.proxy(new Object[]{et}, this, changeQuickRedirect, false, 40889, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        } else {
            BaseKPSwitchHandler handler = mKPSwitchHandler;
            if (handler == null) {
                return;
            }
            handler.showKeyboard(et);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40890, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            BaseKPSwitchHandler handler = mKPSwitchHandler;
            if (handler == null) {
                return;
            }
            handler.hideKeyboard();
        }
    }

    /**
     * 隐藏面板
     */
    public void hidePanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40892, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            BaseKPSwitchHandler handler = mKPSwitchHandler;
            if (handler == null) {
                return;
            }
            handler.hidePanel();
        }
    }

    /**
     * 隐藏面板或键盘
     */
    public void hidePanelAndKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40893, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            BaseKPSwitchHandler handler = mKPSwitchHandler;
            if (handler == null) {
                return;
            }
            handler.hidePanelAndKeyboard();
        }
    }

    /**
     * 键盘是否显示
     */
    public boolean isShowKeyboard() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40894, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            BaseKPSwitchHandler handler = mKPSwitchHandler;
            // With no handler the keyboard is reported as hidden.
            if (handler == null) {
                return false;
            }
            return handler.isShowKeyboard();
        }
    }

    /**
     * 面板是否显示
     */
    public boolean isShowPanel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40895, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            BaseKPSwitchHandler handler = mKPSwitchHandler;
            // With no handler the panel is reported as hidden.
            if (handler == null) {
                return false;
            }
            return handler.isShowPanel();
        }

    }

    /**
     * 监听editText点击或获得焦点时显示键盘
     */
    public void bindEditText(EditText text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 40896, new Class[]{EditText.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // setOnClickListener and setOnFocusChangeListener replace any listeners already on the
            // EditText, so callers must not set their own afterwards.
            text.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 40901, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    } else {
                        KPSwitchContainer.this.showKeyboard(v);
                    }
                }
            });
            text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 40902, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    } else if (hasFocus) {
                        KPSwitchContainer.this.showKeyboard(v);
                    }
                }
            });
        }
    }

    public void addSoftInputChangedListener(OnSoftInputChangedListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 40897, new Class[]{OnSoftInputChangedListener.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // There is no duplicate check, so a listener added twice is notified twice per event.
            softInputListeners.add(listener);
        }
    }

    public void removeSoftInputChangedListener(OnSoftInputChangedListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 40898, new Class[]{OnSoftInputChangedListener.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // Removes only the first matching entry.
            softInputListeners.remove(listener);
        }
    }
}
