package com.ctrip.lib.speechrecognizer.v2.manager;

import com.ctrip.lib.speechrecognizer.v2.model.AudioSegment;
import com.ctrip.lib.speechrecognizer.v2.socket.SocketHolder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The recorded audio of one recognition: cut into segments that go to the socket as each fills,
 * and kept in a PCM file.
 */
public class AudioDataManager {
    private static final AudioDataManager INSTANCE = new AudioDataManager();
    private AudioSegment segment;
    private FileOutputStream file;
    private String path;

    public static AudioDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start(String path) {
        closeFile();
        this.path = path;
        segment = new AudioSegment();
        try {
            file = new FileOutputStream(path);
        } catch (IOException e) {
            file = null;
        }
    }

    public synchronized void write(byte[] data, int offset, int length) {
        if (segment == null) {
            return;
        }
        while (length > 0) {
            int written = segment.write(data, offset, length);
            offset += written;
            length -= written;
            if (segment.isFull()) {
                flush();
            }
        }
    }

    private void flush() {
        try {
            if (file != null) {
                segment.swap(file);
            }
        } catch (IOException e) {
            closeFile();
        }
        SocketHolder.getInstance().sendMessage(segment);
        segment = new AudioSegment();
    }

    /** Sends what is left and closes the file; returns its path. */
    public synchronized String finish() {
        if (segment != null && segment.getSize() > 0) {
            flush();
        }
        segment = null;
        closeFile();
        return path;
    }

    private void closeFile() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                // the file stays as far as it was written
            }
            file = null;
        }
    }
}
