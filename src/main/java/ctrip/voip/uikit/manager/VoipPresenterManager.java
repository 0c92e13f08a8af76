/*
 * Holds one dialing presenter, created with the class and handed out by the single instance, so
 * every caller gets the same presenter object.
 */
package ctrip.voip.uikit.manager;

import ctrip.voip.uikit.presenter.IVoipDialingPresenter;
import ctrip.voip.uikit.presenter.VoipDialingPresenter;

public class VoipPresenterManager {
    private static final VoipPresenterManager INSTANCE = new VoipPresenterManager();
    private final IVoipDialingPresenter dialingPresenter = new VoipDialingPresenter();

    public static VoipPresenterManager getInstance() {
        return INSTANCE;
    }

    public IVoipDialingPresenter getVoipDialingPresenter() {
        return dialingPresenter;
    }
}
