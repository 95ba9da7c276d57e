package gson.config.bean.local;

/**
 * An ad tag of the config JSON, looked up by its rotation id.
 */
public class AdzTag {

    private int rotaId;

    public int getRotaId() {
        return rotaId;
    }
}
