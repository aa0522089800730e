// Stand-in for the UC game SDK, which no registry serves: only what the adapter calls.
package cn.gundam.sdk.shell.open;

public class ParamInfo {
    private int gameId;
    private int cpId;
    private UCOrientation orientation;
    private boolean enablePayHistory;
    private boolean enableUserChange;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    public void setEnablePayHistory(boolean enablePayHistory) {
        this.enablePayHistory = enablePayHistory;
    }

    public void setEnableUserChange(boolean enableUserChange) {
        this.enableUserChange = enableUserChange;
    }

    @Override
    public String toString() {
        return "gameId=" + gameId + " cpId=" + cpId + " orientation=" + orientation
                + " payHistory=" + enablePayHistory + " userChange=" + enableUserChange;
    }
}
