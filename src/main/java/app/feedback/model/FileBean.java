package app.feedback.model;

/**
 * A picture attached to a feedback: the local file, its address once uploaded, and the upload
 * state (0 = waiting, 1 = uploading, 2 = finished; a finished one without an address failed).
 */
public class FileBean {
    private final String localPath;
    private String remoteUrl;
    private int uploadState;

    public FileBean(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }
}
