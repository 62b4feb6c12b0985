/*
 * Builds a four-row dialog with a checkbox for verbose, a font list from the toolkit with a size
 * list, a sample label, and OK and Cancel buttons. Its title and captions come from the chat
 * panel's resource bundle. Changing either list redraws the sample in the chosen font and repacks
 * the dialog. Only OK copies the checkbox state into verbose and the chosen font into selectedFont
 * before hiding. Cancel and closing the window only hide, leaving both fields as they were, so
 * callers read them once the dialog is hidden.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.ResourceBundle;

/**
 * The options dialog: server messages on or off, and the font and size of the
 * chat output. selectedFont is the chosen font, or null when it was cancelled.
 */
public class ConfigEvent extends Dialog {

    public boolean verbose;
    public Font selectedFont = null;
    public Choice fontChoice;
    public Choice sizeChoice;

    private Checkbox verboseBox;
    private Label example;
    private Button okButton;
    private Button cancelButton;

    public ConfigEvent(Frame owner, boolean modal, Client client, boolean verbose, String font, int size, int mode) {
        super(owner, modal);
        this.verbose = verbose;
        ResourceBundle bundle = client.chatPanel.bundle;
        setTitle(bundle.getString("OP_Title"));
        setLayout(new GridLayout(4, 1));

        verboseBox = new Checkbox();
        verboseBox.setState(verbose);
        add(verboseBox);

        Panel fontPanel = new Panel();
        fontPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        fontChoice = new Choice();
        String[] fonts = getToolkit().getFontList();
        for (int i = 0; i < fonts.length; i++)
            fontChoice.addItem(fonts[i]);
        // A name that is not in the toolkit's list leaves the first font selected.
        fontChoice.select(font);
        sizeChoice = new Choice();
        // Sizes run from 9 to 24 inclusive; a given size outside that range leaves 9 selected.
        for (int i = 9; i <= 24; i++)
            sizeChoice.addItem(String.valueOf(i));
        sizeChoice.select(String.valueOf(size));
        fontPanel.add(fontChoice);
        fontPanel.add(sizeChoice);
        add(fontPanel);

        example = new Label(TextUtils.convert(bundle.getString("OP_txt_Example"), mode));
        // The sample gets the chosen font before it is added, and the dialog is packed around it.
        showExample();
        add(example);

        Panel buttonPanel = new Panel();
        okButton = new Button(bundle.getString("OP_btn_Ok"));
        cancelButton = new Button(bundle.getString("OP_btn_Cancel"));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        add(buttonPanel);
        pack();
    }

    private Font chosenFont() {
        // parseInt cannot fail here, because every size item is a number string built by the loop
        // in the constructor.
        return new Font(fontChoice.getSelectedItem(), Font.PLAIN, Integer.parseInt(sizeChoice.getSelectedItem()));
    }

    private void showExample() {
        example.setFont(chosenFont());
        pack();
    }

    public boolean handleEvent(Event event) {
        if (event.id == Event.WINDOW_DESTROY) {
            hide();
            return true;
        }
        // Every action event is consumed here, including ones from targets that match none of the
        // branches.
        if (event.id == Event.ACTION_EVENT) {
            if (event.target == fontChoice || event.target == sizeChoice) {
                showExample();
            } else if (event.target == okButton) {
                // OK is the only place these two fields change after construction.
                verbose = verboseBox.getState();
                selectedFont = chosenFont();
                hide();
            } else if (event.target == cancelButton) {
                hide();
            }
            return true;
        }
        return super.handleEvent(event);
    }
}
