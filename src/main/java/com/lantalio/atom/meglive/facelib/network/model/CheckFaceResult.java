package com.lantalio.atom.meglive.facelib.network.model;

/** Code and message of a liveness result JSON. */
public class CheckFaceResult {
    public String returnCode;
    public String returnMessage;
}
