package williams.softtech.newspaperphotoeditor;

/**
 * One online frame: its thumbnail URL, as a tab builds it from the server's reply.
 */
public class Will_STech_Model_online {
    String thumbUrl;

    public Will_STech_Model_online(String thumbUrl, boolean online) {
        this.thumbUrl = thumbUrl;
    }
}
