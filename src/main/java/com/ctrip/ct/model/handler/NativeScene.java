/*
 * The Leoma handler for NativeScene.image_picker is whatever MessageHandler
 * CorpCameraNavigator.genInstance returns.
 */
package com.ctrip.ct.model.handler;

import com.ctrip.ct.leoma.MessageHandler;

/**
 * Leoma handlers named "NativeScene.x".
 */
public class NativeScene {

    public static MessageHandler image_picker() {
        return CorpCameraNavigator.genInstance();
    }
}
