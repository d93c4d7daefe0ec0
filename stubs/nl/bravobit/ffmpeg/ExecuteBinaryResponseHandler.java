// Replacement for the ffmpeg Android library: the base of the handlers FFmpeg.execute reports to.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onSuccess(String message) {
    }

    public void onProgress(String message) {
    }

    public void onFailure(String message) {
    }

    public void onStart() {
    }

    public void onFinish() {
    }
}
