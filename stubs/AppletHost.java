import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the browser's Java plug-in, which hosted the applet Client from a
 * web page. It is the applet's stub and context: the document and code base are
 * the working folder, the page's parameters are the name=value arguments, images
 * come from the toolkit and showDocument is printed. It shows the applet in a
 * window and calls init and start.
 *
 * Usage: java AppletHost [name=value ...]
 */
public class AppletHost implements AppletStub, AppletContext {

    private final Applet applet;
    private final URL base;
    private final Map<String, String> parameters = new HashMap<>();
    private final Map<String, InputStream> streams = new HashMap<>();

    AppletHost(Applet applet, String[] args) throws Exception {
        this.applet = applet;
        base = new File(".").getCanonicalFile().toURI().toURL();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq >= 0)
                parameters.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
    }

    public static void main(String[] args) throws Exception {
        Client client = new Client();
        AppletHost host = new AppletHost(client, args);
        client.setStub(host);
        Frame frame = new Frame("Client");
        frame.add(client);
        frame.setSize(640, 480);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                client.stop();
                client.destroy();
                System.exit(0);
            }
        });
        frame.setVisible(true);
        client.init();
        client.start();
        frame.validate();
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return parameters.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { applet.setSize(width, height); }

    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
    public void showDocument(URL url) { showDocument(url, "_self"); }
    public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
    public void showStatus(String status) { System.out.println("status " + status); }
    public void setStream(String key, InputStream stream) { streams.put(key, stream); }
    public InputStream getStream(String key) { return streams.get(key); }
    public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }
}
