/*
 * Keeps a scrollable list of text rows, wraps incoming messages into them, and paints them on a
 * canvas, serving as either the chat output area or the name list depending on which chatPanel
 * field points at it. addText cuts a message into rows and hands each to insertRow, which keeps
 * every row's bottom coordinate, the total height and the scroll range up to date. paint draws
 * into a back buffer through paintRows and paintRow, while mouse events go through
 * processMouseEvent and handleRowClick to setRowState and the popup menus, whose handlers work on
 * client.chatPanel. The scrollBar field is never set here and must be assigned before any row is
 * inserted, removed or re-measured, because those methods call it.
 */
import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each message is stored as one or more ServerInfo rows: the first row of a message has a non-zero
 * order, holding the pixel height of the whole message, and the rows that follow with order zero
 * are its wrapped continuation lines.
 */
class Database extends Canvas implements ActionListener, ItemListener {
  /**
   * ServerInfo rows in display order; each row's index is the y coordinate of its bottom edge,
   * measured from the top of the whole content, not of the view.
   */
  Vector rows;
  public int rowCount;
  Font regularFont;
  Font boldFont;
  Font smallFont;
  Font italicFont;
  public int scrollX;
  public int scrollY;
  public int totalHeight;
  public int maxWidth;
  /**
   * How many messages are selected; getSelectedText only returns a caption when this is exactly
   * one.
   */
  public int selectedCount;
  /**
   * Row position of the single selected message, or -1; insertRow moves it down when a row is
   * inserted at or above it.
   */
  public int selectedIndex;
  int marginX;
  int marginY;
  int rowSpacing;
  /**
   * Mouse position from the previous mouse event, compared in handleLinkClick so a link opens only
   * when the click lands where the last event did.
   */
  int lastMouseX;
  int lastMouseY;
  Dimension minSize;
  /**
   * Back buffer that paint draws into and then copies in one step, recreated whenever the canvas
   * size changes.
   */
  Graphics backBuffer;
  Image backImage;
  int bufferWidth;
  int bufferHeight;
  Client client;
  Graphics canvasGraphics;
  private FontMetrics regularMetrics;
  private FontMetrics boldMetrics;
  private FontMetrics italicMetrics;
  private FontMetrics smallMetrics;
  /**
   * Tallest of the four font heights, used as the starting height of every row that addText
   * builds.
   */
  private int lineHeight;
  private int canvasWidth;
  public SplitPanel scrollBar;
  public boolean pending = false;
  int hOffset;
  int vOffset;
  /**
   * The colour components and message token parsed by paintRow live in fields, so when a row has
   * no colour token or a value fails to parse, the value from the previously painted row is used.
   */
  int spareHeight;
  private String pendingText = "";
  private String rowText = " ";
  private String tokenA = "";
  private String tokenB = "";
  private String tokenC = "";
  private String tokenD = "";
  private int colorRed = 0;
  private int colorGreen = 0;
  private int colorBlue = 0;
  public String fontName;
  public int fontSize;
  public int fontStyle;
  public int mode;
  private PopupMenu rowMenu;
  private PopupMenu listMenu;
  private PopupMenu linkMenu;
  private MenuItem itemOne;
  private MenuItem itemTwo;
  private MenuItem itemThree;
  private CheckboxMenuItem markCheck;
  private CheckboxMenuItem starCheck;

  /**
   * Requires client.getGraphics() to return a Graphics, since font metrics are taken from it at
   * once; all four fonts get the same name, plain style and size, so lineHeight equals that font's
   * height.
   */
  Database(Client newClient, int newMode, String newFontName, int newFontSize, int newFontStyle) {
    this.fontName = newFontName;
    this.fontSize = newFontSize;
    this.mode = newMode;
    this.fontStyle = newFontStyle;
    this.marginX = 2;
    this.marginY = 2;
    this.rowSpacing = 1;
    this.client = newClient;
    this.rows = new Vector(100, 100);
    this.rowCount = 0;
    setBackground(new Color(200, 200, 200));
    this.regularFont = new Font(newFontName, Font.PLAIN, newFontSize);
    this.italicFont = new Font(newFontName, Font.PLAIN, newFontSize);
    this.boldFont = new Font(newFontName, Font.PLAIN, newFontSize);
    this.smallFont = new Font(newFontName, Font.PLAIN, newFontSize);
    this.canvasGraphics = this.client.getGraphics();
    this.regularMetrics = this.canvasGraphics.getFontMetrics(this.regularFont);
    this.boldMetrics = this.canvasGraphics.getFontMetrics(this.boldFont);
    this.italicMetrics = this.canvasGraphics.getFontMetrics(this.italicFont);
    this.smallMetrics = this.canvasGraphics.getFontMetrics(this.smallFont);
    this.lineHeight = Math.max(Math.max(this.regularMetrics.getHeight(), this.boldMetrics.getHeight()),
        Math.max(this.italicMetrics.getHeight(), this.smallMetrics.getHeight()));
    this.scrollY = 0;
    this.scrollX = 0;
    this.totalHeight = 0;
    this.maxWidth = 0;
    this.selectedCount = 0;
    this.selectedIndex = -1;
    // Each PopupMenu is attached to this canvas with add so it can later be shown over it;
    // itemOne, itemTwo and itemThree are reassigned, so each field ends up holding only the last
    // item of its menu.
    try {
      this.listMenu = new PopupMenu(decodeString(""));
      this.itemTwo = new MenuItem(decodeString(""));
      this.itemTwo.addActionListener(this);
      this.listMenu.add(this.itemTwo);
      this.itemTwo = new MenuItem(decodeString(""));
      this.itemTwo.addActionListener(this);
      this.listMenu.add(this.itemTwo);
      this.listMenu.addSeparator();
      MenuItem listItem = new MenuItem(decodeString(""));
      listItem.addActionListener(this);
      this.listMenu.add(listItem);
      add(this.listMenu);
      this.rowMenu = new PopupMenu(decodeString(""));
      this.itemOne = new MenuItem(decodeString(""));
      this.itemOne.addActionListener(this);
      this.rowMenu.add(this.itemOne);
      this.itemOne = new MenuItem(decodeString(""));
      this.itemOne.addActionListener(this);
      this.rowMenu.add(this.itemOne);
      this.itemOne = new MenuItem(decodeString(""));
      this.itemOne.addActionListener(this);
      this.rowMenu.add(this.itemOne);
      this.rowMenu.addSeparator();
      this.markCheck = new CheckboxMenuItem(decodeString(""));
      this.markCheck.addItemListener(this);
      this.rowMenu.add(this.markCheck);
      this.starCheck = new CheckboxMenuItem(decodeString(""));
      this.starCheck.addItemListener(this);
      this.rowMenu.add(this.starCheck);
      add(this.rowMenu);
      this.linkMenu = new PopupMenu(decodeString(""));
      this.itemThree = new MenuItem(decodeString(""));
      this.itemThree.addActionListener(this);
      this.linkMenu.add(this.itemThree);
      this.itemThree = new MenuItem(decodeString(""));
      this.itemThree.addActionListener(this);
      this.linkMenu.add(this.itemThree);
      add(this.linkMenu);
      // The last entry of the list menu is usable only when the client's autoJoin is set.
      if (!this.client.autoJoin) {
        listItem.setEnabled(false);
      } else {
        listItem.setEnabled(true);
      }
    } catch (Exception ex) {
      System.out.println(decodeString("").concat(String.valueOf(ex)));
    }
    // Without these masks AWT would not deliver mouse events to processMouseEvent.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.ITEM_EVENT_MASK);
    this.minSize = new Dimension(100, 100);
    resize(this.minSize);
  }

  public Font getTextFont() {
    return this.regularFont;
  }

  /**
   * Returns the name that paintRow stored for the row, or null outside the list; getRowLabel does
   * the same but gives an empty string instead of null.
   */
  public String getRowText(int index) {
    if (index >= 0 && index < this.rows.size()) {
      return ((ServerInfo) this.rows.elementAt(index)).userName;
    }
    return null;
  }

  /**
   * Draws the whole canvas into backImage first and copies it to the screen afterwards, so rows
   * never appear half drawn; a zero-sized canvas is skipped because createImage cannot make an
   * empty image.
   */
  public void paint(Graphics graphics) {
    int width = size().width;
    int height = size().height;
    if (width <= 0 || height <= 0) {
      return;
    }
    if (this.backBuffer == null || width != this.bufferWidth || height != this.bufferHeight) {
      this.bufferWidth = width;
      this.bufferHeight = height;
      this.backImage = createImage(width, height);
      // The old Graphics is disposed before being replaced so that the one belonging to the
      // previous image is released.
      if (this.backBuffer != null) {
        this.backBuffer.dispose();
      }
      this.backBuffer = this.backImage.getGraphics();
    }
    this.backBuffer.setColor(Color.white);
    this.backBuffer.fillRect(0, 0, width, height);
    paintRows(this.backBuffer);
    graphics.drawImage(this.backImage, 0, 0, this);
  }

  /**
   * Only state 1 counts as selected here, although paintRow also highlights rows with state -2.
   */
  public boolean isSelected(int index) {
    if (index >= 0 && index < this.rows.size()) {
      return ((ServerInfo) this.rows.elementAt(index)).state == 1;
    }
    return false;
  }

  /**
   * Rebuilds every row's layout for a new font: each row's height becomes the larger of the font
   * height and its level, the row bottoms are summed again from zero, and each width is measured
   * again from the caption. If the client has no Graphics, only the name and size fields change
   * and the layout stays as it was.
   */
  public void setFontSize(int size, String name) {
    this.fontName = name;
    this.fontSize = size;
    Graphics graphics = this.client.getGraphics();
    if (graphics == null) {
      return;
    }
    this.regularFont = new Font(name, Font.PLAIN, size);
    this.boldFont = new Font(name, Font.PLAIN, size);
    this.italicFont = new Font(name, Font.PLAIN, size);
    this.smallFont = new Font(name, Font.PLAIN, size);
    int heightSum = 0;
    int height = graphics.getFontMetrics(this.boldFont).getHeight();
    this.totalHeight = 0;
    this.maxWidth = 0;
    for (int idx = 0; idx < this.rowCount; idx++) {
      ServerInfo row = (ServerInfo) this.rows.elementAt(idx);
      // For example, with a font height of 15 and rows of level 0, 0 and 20, the row heights are
      // 15, 15 and 20 and the bottoms are 15, 30 and 50.
      row.lineCount = Math.max(height, row.level);
      row.index = heightSum + row.lineCount;
      heightSum += row.lineCount;
      this.totalHeight += row.lineCount;
      row.maxLength = graphics.getFontMetrics(this.smallFont).stringWidth(row.caption);
      this.maxWidth = Math.max(this.maxWidth, row.maxLength);
    }
    // Second pass: each first row, found by a positive order, gets as its order the sum of its own
    // height and the heights of the continuation rows that follow it, up to the next row with a
    // non-zero order.
    for (int idx = 0; idx < this.rowCount; idx++) {
      ServerInfo row = (ServerInfo) this.rows.elementAt(idx);
      if (row.order > 0) {
        ServerInfo first = row;
        int sum = row.lineCount;
        int nextIdx = idx + 1;
        while (nextIdx < this.rowCount) {
          ServerInfo next = (ServerInfo) this.rows.elementAt(nextIdx++);
          if (next.order != 0) {
            break;
          }
          sum += next.lineCount;
        }
        first.order = sum;
      }
    }
    this.regularMetrics = this.canvasGraphics.getFontMetrics(this.regularFont);
    this.boldMetrics = this.canvasGraphics.getFontMetrics(this.boldFont);
    this.italicMetrics = this.canvasGraphics.getFontMetrics(this.italicFont);
    this.smallMetrics = this.canvasGraphics.getFontMetrics(this.smallFont);
    this.lineHeight = Math.max(Math.max(this.regularMetrics.getHeight(), this.boldMetrics.getHeight()),
        Math.max(this.italicMetrics.getHeight(), this.smallMetrics.getHeight()));
    // Metrics are refreshed before the scroll bar and repaint, so that the next addText wraps with
    // the new lineHeight.
    this.scrollBar.resizePanes(this.maxWidth, this.totalHeight);
    repaint();
    graphics.dispose();
  }

  /**
   * Splits the text at spaces, keeping each space as a token of its own, and appends tokens to the
   * current row until the next one would pass the width of the output area; that row is then
   * inserted and a new row starts with a space plus the word. A non-negative index inserts the
   * rows at consecutive positions starting there, while a negative index keeps being passed as
   * negative, so insertRow appends each row at the end. Texts that are null or shorter than 4
   * characters are ignored.
   */
  public void addText(String text, int index, int style) {
    if (text == null || text.length() < 4) {
      return;
    }
    this.canvasWidth = size().width;
    int heightSum = 0;
    this.canvasWidth = this.client.chatPanel.output.size().width;
    ServerInfo row = new ServerInfo();
    ServerInfo firstRow = row;
    row.info = text;
    row.style = style;
    row.lineCount = this.lineHeight;
    // Row widths start at the marginY padding; for example, with a width of 100, the words "hi"
    // (width 10), " " (4) and "there" (30) fit on one row as 2+10+4+30 = 46, and a next word of
    // width 60 makes 106 > 100, so it starts a new row of width 62.
    row.maxLength = this.marginY;

    int extra = 0;
    StringTokenizer tokenizer = new StringTokenizer(text, " ", true);

    tokenizerLoop:
    while (true) {
      if (!tokenizer.hasMoreTokens()) {
        return;
      } else {
        String word = tokenizer.nextToken();
        int hasFlag = 0;
        int isMarked = 0;
        int unused = 0;
        int lineH = this.lineHeight;
        int wordWidth = this.regularMetrics.stringWidth(word);
        this.boldMetrics.stringWidth(word);
        // Words that start with one of three prefixes, and only in the output area, count toward
        // row.count, which handleRowClick checks before looking for links in a row.
        if (this.client.chatPanel.output == this && (word.startsWith(decodeString("")) || word.startsWith(decodeString("")) || word.startsWith(decodeString("")))) {
          isMarked = 1;
          word.trim();
          this.italicMetrics.stringWidth(word);
          word = String.valueOf(word).concat("");
        }
        int wrap = row.maxLength + wordWidth > this.canvasWidth ? 1 : 0;
        // The last token ends the message: it is added to the current row unless it would wrap
        // onto a row that already has text, in which case it goes on a row of its own; a token
        // that starts with a space is still appended, and a marked word that wraps always moves.
        if (!tokenizer.hasMoreTokens()) {
          int appendWord = wrap != 0 && row.caption != null ? 0 : 1;
          if (wrap != 0 && Character.isSpace(word.charAt(0))) {
            appendWord = 1;
          }
          if (wrap != 0 && isMarked != 0) {
            appendWord = 0;
          }
          if (appendWord != 0) {
            if (row.caption == null) {
              row.caption = " ".concat(String.valueOf(word));
            } else {
              row.caption = String.valueOf(row.caption).concat(String.valueOf(word));
            }
            row.maxLength += wordWidth;
            row.lineCount = Math.max(row.lineCount, lineH);
            if (hasFlag != 0) {
              row.flags += wordWidth;
              row.level = Math.max(row.level, lineH);
            }
            if (isMarked != 0) {
              row.count++;
            }
          }
          // rowEnd sums the heights of all rows of this message, so the first row's order ends up
          // as the height of the whole message.
          int rowEnd = heightSum + row.lineCount;
          ServerInfo finished = row;
          int slot2;
          if (index >= 0) {
            slot2 = index;
            index++;
          } else {
            slot2 = index;
            index--;
          }
          insertRow(finished, slot2);
          if (appendWord == 0) {
            ServerInfo wrapped = new ServerInfo();
            if (word.startsWith(" ")) {
              word = word.substring(1);
            }
            wrapped.caption = " ".concat(String.valueOf(word));
            wrapped.maxLength = wordWidth + this.marginY;
            wrapped.lineCount = Math.max(wrapped.lineCount, lineH);
            if (hasFlag != 0) {
              wrapped.flags += wordWidth;
              wrapped.level = Math.max(wrapped.level, lineH);
            }
            if (isMarked != 0) {
              wrapped.count++;
            }
            rowEnd += wrapped.lineCount;
            int slot3;
            if (index >= 0) {
              slot3 = index;
              index++;
            } else {
              slot3 = index;
              index--;
            }
            insertRow(wrapped, slot3);
          }
          // Only the first row receives an order here, which marks every later row of the message
          // as a continuation line.
          firstRow.order = rowEnd;
          repaint();
          break tokenizerLoop;
        }
        // A middle token that overflows closes the current row: its height joins heightSum, it is
        // inserted, and the word starts a new row with its leading space dropped and a single
        // space put in front.
        if (wrap != 0) {
          heightSum += row.lineCount;
          ServerInfo finished = row;
          int slot;
          if (index >= 0) {
            slot = index;
            index++;
          } else {
            slot = index;
            index--;
          }
          insertRow(finished, slot);
          row = new ServerInfo();
          if (word.startsWith(" ")) {
            word = word.substring(1);
          }
          row.caption = " ".concat(String.valueOf(word));
          row.maxLength = wordWidth + this.marginY;
          row.lineCount = Math.max(row.lineCount, lineH);
          if (hasFlag != 0) {
            row.flags += wordWidth;
            row.level = Math.max(row.level, lineH);
          }
          if (isMarked != 0) {
            row.count++;
          }
        } else {
          if (row.caption == null) {
            row.caption = word;
          } else {
            row.caption = String.valueOf(row.caption).concat(String.valueOf(word));
          }
          row.maxLength += wordWidth;
          row.lineCount = Math.max(row.lineCount, lineH);
          if (hasFlag != 0) {
            row.flags += wordWidth;
          }
          if (isMarked != 0) {
            row.count++;
          }
        }
      }
    }
  }

  /**
   * Sets the state of one row; when that row is the first row of a message, the same state is
   * copied to each continuation row up to the next first row or the end of the list.
   */
  public void setRowState(int row, int state) {
    ServerInfo first = (ServerInfo) this.rows.elementAt(row);
    first.state = state;
    if (first.order == 0) {
      return;
    }
    while (true) {
      row++;
      if (row >= this.rows.size()) {
        return;
      }
      ServerInfo next = (ServerInfo) this.rows.elementAt(row);
      if (next.order != 0) {
        break;
      }
      next.state = state;
    }
  }

  /**
   * Removes the message whose first row is given, together with its continuation rows, and shifts
   * every later row's bottom up by the message height held in the first row's order. The given row
   * should be a first row, since a continuation row has an order of zero and the heights would not
   * change.
   */
  public void removeRow(int row) {
    if (row < 0 || row >= this.rows.size()) {
      return;
    }
    ServerInfo removed = (ServerInfo) this.rows.elementAt(row);
    if (removed.state == 1) {
      setRowState(row, 0);
    }
    int span;
    // span counts the given row plus the rows of order zero that follow it; for example, a message
    // with two continuation lines gives span 3.
    for (span = 1; row + span < this.rows.size() && ((ServerInfo) this.rows.elementAt(row + span)).order == 0; span++) {
      ;
    }
    for (int after = row + span; after < this.rows.size(); after++) {
      ((ServerInfo) this.rows.elementAt(after)).index -= removed.order;
    }
    for (int step = 0; step < span; step++) {
      this.rows.removeElementAt(row);
    }
    this.rowCount -= span;
    this.totalHeight -= removed.order;
    this.maxWidth = Math.max(this.maxWidth, removed.maxLength);
    this.scrollBar.resizePanes(this.maxWidth, this.totalHeight);
    // The scroll range is scaled so that the bar stays within about a hundred steps: with a total
    // height of 1500 and a view of 300, scale is 16 and the maximum scroll is (1500 - 300) / 16 =
    // 75.
    int scale = (int) (this.totalHeight * 0.01) + 1;
    int maxScroll = (this.totalHeight - size().height) / scale;
    this.scrollBar.layoutPane(2, maxScroll, 20);
    clearSelection();
    repaint();
  }

  /**
   * Skips rows whose bottom lies above scrollY, paints each following row until a painted bottom
   * reaches the bottom of the view, and then paints the row where the loop stopped as well.
   */
  public synchronized void paintRows(Graphics graphics) {
    int drawnBottom = 0;
    if (this.rowCount <= 0) {
      return;
    }
    int limit = this.scrollY + size().height;
    int idx;
    for (idx = 0; idx < this.rowCount && drawnBottom < limit; idx++) {
      if (idx >= this.rows.size()) {
        return;
      }
      ServerInfo row = (ServerInfo) this.rows.elementAt(idx);
      if (row.index >= this.scrollY) {
        paintRow(graphics, row);
        drawnBottom = row.index;
      }
    }
    if (idx >= this.rowCount) {
      return;
    }
    paintRow(graphics, (ServerInfo) this.rows.elementAt(idx));
  }

  public Dimension minimumSize() {
    return this.minSize;
  }

  /**
   * Paints one row with its top at bottom minus its height, converted to view coordinates by
   * subtracting scrollY. Unless Flags.altPath is set, the caption is taken apart into a name
   * prefix, up to three colour numbers and a message, then drawn with a colour chosen by
   * row.style, possible link parts and a state icon.
   */
  public void paintRow(Graphics graphics, ServerInfo row) {
    boolean flag = Flags.altPath;
    this.tokenD = "";
    this.rowText = "";
    int bottom = row.index - this.scrollY;
    int top = bottom - row.lineCount;
    int left = 0;
    int width = size().width;
    int prefixed = 0;
    boolean selected = row.state == 1 || row.state == -2;
    fillDone:
    {
      if (!flag) {
        // A selected row is filled over the height of the whole message, taken from order, so the
        // first row's yellow fill covers its continuation rows; those rows have order zero, so
        // their own fill has no height and the yellow stays.
        if (selected) {
          graphics.setColor(new Color(255, 255, 0));
          graphics.fillRect(left, top, width - left, row.order);
          row.bounds = new Rectangle(left, top, width - left, row.order);
          break fillDone;
        }
        graphics.setColor(new Color(255, 255, 255));
        graphics.fillRect(left, top, width - left, bottom - top);
      }
      row.bounds = new Rectangle(left, top, width - left, row.order);
    }
    StringTokenizer tokenizer = new StringTokenizer(row.caption, "", false);
    // the text in front of the '|' is the row's nickname
    int barIndex = row.caption.indexOf('|');
    // The name ends two characters before the '|' when the bar is further in than position 2, or
    // right at the bar when it is at 0 or 1; for example, a bar at position 6 gives the first 4
    // characters as the name. A bar at position 2 gives no name.
    if (!flag) {
      if (barIndex != -1) {
        if (barIndex > 2) {
          this.rowText = row.caption.substring(0, barIndex - 2);
        }
        if (barIndex < 2) {
          this.rowText = row.caption.substring(0, barIndex);
        }
      }
      if (!this.rowText.equals("")) {
        tokenizer.nextToken();
        row.userName = this.rowText.substring(0, this.rowText.length());
        prefixed = 1;
      }
    }
    // Rows with a name are drawn 10 pixels further right, leaving space for the icon drawn at the
    // left edge.
    int textX;
    if (flag) {
      textX = prefixed;
    } else if (prefixed != 0) {
      textX = -this.scrollX + (left + 4) + 10;
    } else {
      textX = -this.scrollX + (left + 4);
    }
    boolean hasMoreTokens = tokenizer.hasMoreTokens();
    if (!flag) {
      // red, green and blue of the text colour, then the message
      if (hasMoreTokens) {
        this.tokenA = tokenizer.nextToken();
        try {
          this.colorRed = Integer.parseInt(this.tokenA);
        } catch (NumberFormatException ignored) {}
      }
      hasMoreTokens = tokenizer.hasMoreTokens();
      if (hasMoreTokens) {
        this.tokenB = tokenizer.nextToken();
        try {
          this.colorGreen = Integer.parseInt(this.tokenB);
        } catch (NumberFormatException ignored) {}
      }
      hasMoreTokens = tokenizer.hasMoreTokens();
      if (hasMoreTokens) {
        this.tokenC = tokenizer.nextToken();
        try {
          this.colorBlue = Integer.parseInt(this.tokenC);
        } catch (NumberFormatException ignored) {}
      }
      hasMoreTokens = tokenizer.hasMoreTokens();
      if (hasMoreTokens) {
        this.tokenD = tokenizer.nextToken();
      }
      // From here on, hasMoreTokens is true when no message token was found, so the first branch
      // below paints rows that carry a message and the else branch paints rows without one.
      hasMoreTokens = this.tokenD.equals("");
    }
    if (!flag && !hasMoreTokens) {
      graphics.setFont(this.regularFont);
      FontMetrics metrics = graphics.getFontMetrics();
      // Centres the text in the row height: with a row height of 20, a font height of 16 and a
      // descent of 4, the baseline sits 2 + 4 = 6 pixels above the row bottom.
      int baseline = bottom - (row.lineCount - metrics.getHeight()) / 2 - metrics.getDescent();
      if (this == this.client.chatPanel.listArea && this.mode > 0) {
        this.rowText = TextUtils.convert(this.rowText, this.mode);
      }
      switch (row.style) {
        case 0:
        case 1:
          graphics.setColor(ColorPalette.black);
          break;
        case 2:
          graphics.setColor(ColorPalette.blue);
          break;
        case 3:
          graphics.setColor(ColorPalette.red);
          break;
        case 4:
          graphics.setColor(ColorPalette.green);
          break;
        case 5:
        case 6:
          graphics.setColor(ColorPalette.orchid);
          break;
        case 7:
          graphics.setColor(ColorPalette.brown);
          break;
        case 8:
          graphics.setColor(ColorPalette.plum);
          break;
        case 9:
          graphics.setColor(ColorPalette.amber);
          break;
        default:
          graphics.setColor(ColorPalette.black);
          break;
      }
      graphics.drawString(this.rowText, textX, baseline);
      messageDone:
      {
        // With a separator inside the message, the part before it is drawn in grey italics as a
        // label after the name, and the part after it in the parsed colour; each x position is the
        // measured width of the text already drawn.
        int separator = this.tokenD.indexOf("");
        if (separator > 0) {
          graphics.setColor(new Color(166, 166, 166));
          int stringWidth = metrics.stringWidth(String.valueOf(this.rowText).concat(String.valueOf(metrics.charWidth(' '))));
          graphics.setFont(this.italicFont);
          String label = String.valueOf(this.tokenD.substring(0, separator)).concat(decodeString(""));
          graphics.drawString(label, stringWidth, baseline);
          int stringWidth2 = metrics.stringWidth(String.valueOf(new StringBuffer(String.valueOf(this.rowText)).append(label).append(metrics.charWidth(' '))));
          graphics.setColor(new Color(this.colorRed, this.colorGreen, this.colorBlue));
          graphics.setFont(this.regularFont);
          if (this == this.client.chatPanel.listArea && this.mode > 0) {
            this.tokenD = TextUtils.convert(this.tokenD, this.mode);
          }
          String message = this.tokenD.substring(separator + 1);
          int marker = this.findMarker(message);
          // A link marker splits the message into plain text, the link drawn in blue italics up to
          // its end mark, and the text after it in the message colour again.
          if (marker > 0 && this.client.chatPanel.output == this) {
            graphics.drawString(message.substring(0, marker), stringWidth2, baseline);
            graphics.setColor(new Color(0, 0, 255));
            graphics.setFont(this.italicFont);
            int stringWidth3 = metrics.stringWidth(String.valueOf(new StringBuffer(String.valueOf(this.rowText)).append(label).append(message.substring(0, marker + 1))));
            String link = message.substring(marker);
            int linkEnd = link.indexOf("");
            if (linkEnd > 1) {
              graphics.drawString(link.substring(0, linkEnd), stringWidth3, baseline);
              row.bounds = new Rectangle(baseline, stringWidth3, width - baseline, bottom - top);
              graphics.setColor(new Color(this.colorRed, this.colorGreen, this.colorBlue));
              graphics.setFont(this.regularFont);
              int stringWidth4 = metrics.stringWidth(String.valueOf(new StringBuffer(String.valueOf(this.rowText)).append(label).append(message.substring(0, marker + 1)).append(link.substring(0, linkEnd + 1))));
              graphics.drawString(link.substring(linkEnd + 1), stringWidth4 + 1, baseline);
              break messageDone;
            }
            if (linkEnd >= 0) {
              break messageDone;
            }
            graphics.drawString(message.substring(marker), stringWidth3, baseline);
            break messageDone;
          }
          if (marker >= 0) {
            break messageDone;
          }
          graphics.drawString(this.tokenD.substring(separator + 1), stringWidth2, baseline);
          break messageDone;
        }
        // A separator at the very start draws nothing further, and without any separator the whole
        // message is drawn after the name, with an offset that depends on whether this is the list
        // area or the output area.
        if (separator >= 0) {
          break messageDone;
        }
        graphics.setFont(this.regularFont);
        graphics.setColor(new Color(this.colorRed, this.colorGreen, this.colorBlue));
        int stringWidth5 = metrics.stringWidth(String.valueOf(this.rowText).concat(String.valueOf(metrics.charWidth(' '))));
        if (this == this.client.chatPanel.listArea && this.mode > 0) {
          this.tokenD = TextUtils.convert(this.tokenD, this.mode);
        }
        String message = this.tokenD.substring(separator + 1);
        int marker = this.findMarker(message);
        if (marker > 0 && this.client.chatPanel.output == this) {
          graphics.drawString(message.substring(0, marker), stringWidth5 - 5, baseline);
          graphics.setColor(new Color(0, 0, 255));
          graphics.setFont(this.italicFont);
          int stringWidth6 = metrics.stringWidth(String.valueOf(this.rowText).concat(String.valueOf(message.substring(0, marker + 1))));
          String link = message.substring(marker);
          int linkEnd = link.indexOf("");
          if (linkEnd > 1) {
            graphics.drawString(link.substring(0, linkEnd), stringWidth6, baseline);
            graphics.setColor(new Color(this.colorRed, this.colorGreen, this.colorBlue));
            graphics.setFont(this.regularFont);
            int stringWidth7 = metrics.stringWidth(String.valueOf(new StringBuffer(String.valueOf(this.rowText)).append(message.substring(0, marker + 1)).append(link.substring(0, linkEnd + 1))));
            graphics.drawString(link.substring(linkEnd + 1), stringWidth7 + 1, baseline);
            break messageDone;
          }
          if (linkEnd >= 0) {
            break messageDone;
          }
          graphics.drawString(message.substring(marker), stringWidth6, baseline);
          break messageDone;
        }
        if (marker >= 0) {
          break messageDone;
        }
        if (this == this.client.chatPanel.listArea) {
          graphics.drawString(this.tokenD.substring(separator + 1), stringWidth5 - 5 + 16, baseline);
          break messageDone;
        }
        if (this == this.client.chatPanel.output && prefixed != 0) {
          graphics.drawString(this.tokenD.substring(separator + 1), stringWidth5 + 11, baseline);
          break messageDone;
        }
        graphics.drawString(this.tokenD.substring(separator + 1), stringWidth5 - 5, baseline);
      }
    } else if (hasMoreTokens) {
      // Rows without a message token draw the caption itself in the last parsed colour, or draw it
      // split around a link marker when one is found in the output area.
      String text = this.rowText;
      int marker = this.findMarker(text);
      plainDone:
      {
        if (!flag && marker > 0 && this.client.chatPanel.output == this) {
          FontMetrics metrics = graphics.getFontMetrics();
          int baseline = bottom - (row.lineCount - metrics.getHeight()) / 2 - metrics.getDescent();
          graphics.drawString(text.substring(0, marker), textX - 4, baseline);
          graphics.setColor(new Color(0, 0, 255));
          graphics.setFont(this.italicFont);
          int stringWidth = metrics.stringWidth(text.substring(0, marker + 1));
          String link = text.substring(marker);
          int linkEnd = link.indexOf("");
          if (linkEnd > 1) {
            graphics.drawString(link.substring(0, linkEnd), stringWidth, baseline);
            graphics.setColor(new Color(this.colorRed, this.colorGreen, this.colorBlue));
            graphics.setFont(this.regularFont);
            int stringWidth1 = metrics.stringWidth(String.valueOf(text.substring(0,
                marker + 1)).concat(String.valueOf(link.substring(0, linkEnd + 1))));
            graphics.drawString(link.substring(linkEnd + 1), stringWidth1 + 1, baseline);
            break plainDone;
          }
          if (linkEnd >= 0) {
            break plainDone;
          }
          graphics.drawString(text.substring(marker), stringWidth, baseline);
          break plainDone;
        }
        if (marker < 0) {
          graphics.setFont(this.regularFont);
          this.rowText = row.caption;
          graphics.setColor(new Color(this.colorRed, this.colorGreen, this.colorBlue));
          FontMetrics metrics = graphics.getFontMetrics();
          int baseline = bottom - (row.lineCount - metrics.getHeight()) / 2 - metrics.getDescent();
          if (flag || (this == this.client.chatPanel.listArea && this.mode > 0)) {
            this.rowText = TextUtils.convert(this.rowText, this.mode);
          }
          graphics.drawString(this.rowText, textX - 4, baseline);
        }
      }
    }
    // The icon is drawn after the text, lined up with the same baseline; any exception while
    // measuring is printed and stops painting this row.
    int iconBaseline;
    int listMode;
    try {
      FontMetrics metrics = graphics.getFontMetrics();
      metrics.stringWidth(String.valueOf(this.rowText).concat(String.valueOf(this.tokenD)));
      iconBaseline = bottom - (row.lineCount - metrics.getHeight()) / 2 - metrics.getDescent();
      listMode = this.client.chatPanel.listMode;
    } catch (Exception ex) {
      System.out.println(decodeString("").concat(String.valueOf(ex)));
      return;
    }
    try {
      if (flag) {
        return;
      }
      // In the list area the icon reflects chatPanel.listMode, while in the output area only rows
      // that carry a name get chatPanel.awayIcon.
      if (this == this.client.chatPanel.listArea) {
        if (listMode == 1) {
          graphics.drawImage(this.client.chatPanel.onIcon, 1, iconBaseline - 12, this);
          return;
        }
        if (listMode == 0) {
          graphics.drawImage(this.client.chatPanel.offIcon, 1, iconBaseline - 12, this);
          return;
        }
      }
      if (this == this.client.chatPanel.output && prefixed != 0) {
        graphics.drawImage(this.client.chatPanel.awayIcon, 1, iconBaseline - 9, this);
      }
    } catch (Exception ex) {
      System.out.println(decodeString("").concat(String.valueOf(ex)));
    }
  }

  /**
   * Looks for three link prefixes in turn and returns the position of the first one found; outside
   * the output area it always returns -1, which turns off all link handling there.
   */
  private int findMarker(String s) {
    if (this.client.chatPanel.output == this) {
      int indexOf;
      if ((indexOf = s.indexOf(decodeString(""))) < 0) {
        indexOf = s.indexOf(decodeString(""));
      }
      if (indexOf < 0) {
        indexOf = s.indexOf(decodeString(""));
      }
      return indexOf;
    }
    return -1;
  }

  /**
   * Overrides update so AWT does not clear the canvas before paint, since paint already covers the
   * whole area from the back buffer.
   */
  public void update(Graphics graphics) {
    paint(graphics);
  }

  /**
   * Inserts a row and keeps the row bottoms cumulative: the new row's bottom is the previous row's
   * bottom plus its own height, and every later row moves down by that height. Positions that are
   * negative or past the end append the row.
   */
  public synchronized void insertRow(ServerInfo row, int position) {
    if (position < 0 || position > this.rows.size()) {
      position = this.rows.size();
    }
    if (position == 0) {
      row.index = row.lineCount;
    } else {
      row.index = ((ServerInfo) this.rows.elementAt(position - 1)).index + row.lineCount;
    }
    if (this.selectedIndex >= 0 && position <= this.selectedIndex) {
      this.selectedIndex++;
    }
    this.rows.insertElementAt(row, position);
    for (int idx = position + 1; idx < this.rows.size(); idx++) {
      ((ServerInfo) this.rows.elementAt(idx)).index += row.lineCount;
    }
    this.rowCount++;
    this.totalHeight += row.lineCount;
    this.maxWidth = Math.max(this.maxWidth, row.maxLength - 5);
    this.scrollBar.resizePanes(this.maxWidth, this.totalHeight);
    // The output area follows new text by scrolling to the bottom unless chatPanel.toggleButton is
    // locked; for example, with a total height of 620, a view of 400 and scrollY at 100, 620 - 100
    // > 400, so scrollY becomes 220.
    if (this == this.client.chatPanel.output && this.totalHeight - this.scrollY > size().height && !this.client.chatPanel.toggleButton.locked) {
      this.scrollY = this.totalHeight - size().height;
      repaint();
      this.scrollBar.setPaneSize(2, 0);
    }
    int scale = (int) (this.totalHeight * 0.01) + 1;
    int maxScroll = (this.totalHeight - size().height) / scale;
    this.scrollBar.layoutPane(2, maxScroll, 20);
  }

  /**
   * Only rows in state 1 are reset; rows in any other state, such as -2, keep it.
   */
  public void clearSelection() {
    for (int idx = 0; idx < this.rows.size(); idx++) {
      ServerInfo row = (ServerInfo) this.rows.elementAt(idx);
      if (row.state == 1) {
        row.state = 0;
      }
    }
    this.selectedCount = 0;
    this.selectedIndex = -1;
  }

  public Dimension preferredSize() {
    return size();
  }

  /**
   * Resets the rows, sizes and scroll offsets and repaints; selectedIndex keeps its value.
   */
  public void clearRows() {
    this.rows.removeAllElements();
    this.totalHeight = 0;
    this.maxWidth = 0;
    this.scrollBar.resizePanes(this.maxWidth, this.totalHeight);
    this.rowCount = 0;
    this.scrollY = 0;
    this.scrollX = 0;
    this.selectedCount = 0;
    repaint();
  }

  /**
   * Works only in the output area and only when this click lands where the previous mouse event
   * did; the first token of the caption that starts with a link prefix is trimmed, adjusted at its
   * ends and opened through the applet context. Once such a token is found, the click counts as
   * handled even if the URL cannot be built.
   */
  public boolean handleLinkClick(ServerInfo row, int mouseX, int mouseY) {
    if (this == this.client.chatPanel.output) {
      int offset = 4;
      if (row.realName != null) {
        int textLength = offset + (this.regularMetrics.stringWidth(row.realName) + this.marginY);
      }
      int hitX = mouseX + this.scrollX;
      StringTokenizer tokenizer = new StringTokenizer(row.caption, decodeString(""), true);
      while (tokenizer.hasMoreTokens()) {
        String token = tokenizer.nextToken();
        if ((token.startsWith(decodeString("")) || token.startsWith(decodeString("")) || token.startsWith(decodeString(""))) && hitX == this.lastMouseX && mouseY == this.lastMouseY) {
          String link = token.trim();
          try {
            URL url;
            if (link.startsWith(decodeString("")) || link.startsWith(decodeString(""))) {
              link = link.substring(0, link.length() - 1);
            }
            if (!link.startsWith(decodeString("")) && !link.startsWith(decodeString(""))) {
              link = decodeString("").concat(String.valueOf(link.substring(0, link.length() - 1)));
            }
            url = new URL(link);
            this.client.getAppletContext().showDocument(url, decodeString(""));
          } catch (MalformedURLException ignored) {}
          return true;
        }
      }
      return false;
    }
    return false;
  }

  /**
   * Scroll bar actions carry the new offset in event.key, and modifiers of 1 mean a horizontal
   * offset; any other event goes to Canvas.
   */
  public boolean handleEvent(Event event) {
    if (event.id == Event.ACTION_EVENT && event.arg == this.scrollBar) {
      if (event.modifiers == 1) {
        this.scrollX = event.key;
      } else {
        this.scrollY = event.key;
      }
      repaint();
      return true;
    }
    return super.handleEvent(event);
  }

  public String getRowLabel(int index) {
    if (index >= 0 && index < this.rows.size()) {
      return ((ServerInfo) this.rows.elementAt(index)).userName;
    }
    return "";
  }

  /**
   * The two check items keep paired name lists in chatPanel: checking moves the selected nick into
   * blockedNames or ignoredNames and out of its counterpart, and unchecking moves it back. The
   * user's own nickname is never changed.
   */
  public void itemStateChanged(ItemEvent event) {
    Object source = event.getSource();
    String selection = getSelectedText();
    String nick = selection.substring(selection.lastIndexOf("") + 1);
    if (source == this.markCheck && !nick.equals(this.client.nickname)) {
      if (this.markCheck.getState()) {
        if (this.client.chatPanel.blockedNames.indexOf(nick) < 0) {
          this.client.chatPanel.blockedNames.addElement(nick);
          this.client.chatPanel.notBlockedNames.removeElement(nick);
        }
      } else if (this.client.chatPanel.notBlockedNames.indexOf(nick) < 0) {
        this.client.chatPanel.notBlockedNames.addElement(nick);
        this.client.chatPanel.blockedNames.removeElement(nick);
      }
    } else if (source == this.starCheck && !nick.equals(this.client.nickname)) {
      if (this.starCheck.getState() && this.client.chatPanel.ignoredNames.indexOf(nick) < 0) {
        this.client.chatPanel.ignoredNames.addElement(nick);
        this.client.chatPanel.notIgnoredNames.removeElement(nick);
      } else if (!this.starCheck.getState() && this.client.chatPanel.notIgnoredNames.indexOf(nick) < 0) {
        this.client.chatPanel.notIgnoredNames.addElement(nick);
        this.client.chatPanel.ignoredNames.removeElement(nick);
      }
    }
  }

  /**
   * Which commands apply depends on the area: the name list when listMode is 1, the list when
   * listMode is 0, or the output area. In the listMode 0 case each command is checked on its own
   * rather than in an else chain.
   */
  public void actionPerformed(ActionEvent event) {
    String actionCommand = event.getActionCommand();
    if (this.client.chatPanel.listMode == 1 && this.client.chatPanel.listArea == this) {
      if (actionCommand.equals(decodeString(""))) {
        String selection = getSelectedText();
        String nick = selection.substring(selection.lastIndexOf("") + 1);
        String text = this.client.chatPanel.inputField.getText();
        // Appends the nick between spaces to whatever is already in the input field and puts focus
        // and the caret back there.
        this.client.chatPanel.inputField.setText(String.valueOf(new StringBuffer(String.valueOf(text)).append(" ").append(nick).append(" ")));
        this.client.chatPanel.inputField.requestFocus();
        this.client.chatPanel.inputField.setCaretPosition(String.valueOf(new StringBuffer(String.valueOf(text)).append(" ").append(nick)).length() + 2);
      } else if (actionCommand.equals(decodeString(""))) {
        this.client.chatPanel.sendUserCommandFor(getSelectedText());
      } else if (actionCommand.equals(decodeString(""))) {
        this.client.chatPanel.openPrivateChat(this, true);
      }
    } else if (this.client.chatPanel.listMode == 0 && this.client.chatPanel.listArea == this) {
      if (actionCommand.equals(decodeString(""))) {
        this.client.chatPanel.sendEntryCommand("");
      }
      if (actionCommand.equals(decodeString(""))) {
        this.client.chatPanel.openEntry("");
      }
      if (actionCommand.equals(decodeString(""))) {
        this.client.chatPanel.openPasswordDialog();
      }
    } else if (this == this.client.chatPanel.output) {
      if (actionCommand.equals(decodeString(""))) {
        if (getSelectedIndex() >= 0) {
          insertSelectedText();
        }
      }
      if (actionCommand.equals(decodeString(""))) {
        this.client.chatPanel.openSettings();
      }
    }
  }

  /**
   * Appends the name of the selected row to the input field and then clears the selection of the
   * output area, whichever area this call came from.
   */
  private void insertSelectedText() {
    if (getSelectedIndex() >= 0) {
      ServerInfo row = (ServerInfo) this.rows.elementAt(getSelectedIndex());
      String text = this.client.chatPanel.inputField.getText();
      this.client.chatPanel.inputField.setText(String.valueOf(new StringBuffer(String.valueOf(text)).append(" ").append(row.userName)));
      this.client.chatPanel.inputField.requestFocus();
      this.client.chatPanel.inputField.setCaretPosition(String.valueOf(new StringBuffer(String.valueOf(text)).append(" ").append(row.userName)).length() + 2);
      this.client.chatPanel.output.clearSelection();
    }
  }

  /**
   * Handles mouse events itself instead of calling super, so listeners added with addMouseListener
   * are not notified. Both a single click and a popup trigger clear the selection and offer the
   * point to every row, shifted down 11 pixels; the popup then picks a menu by area and listMode,
   * and a double click inserts the selected name.
   */
  public void processMouseEvent(MouseEvent event) {
    int index = -1;
    int listMode = this.client.chatPanel.listMode;
    if (event.getClickCount() == 1 && event.getSource() == this && !event.isPopupTrigger()) {
      clearSelection();
      for (int row = 0; row < this.rowCount; row++) {
        handleRowClick(event.getX(), event.getY() + 11, row, event);
      }
    }
    if (event.isPopupTrigger()) {
      clearSelection();
      for (int row = 0; row < this.rowCount; row++) {
        handleRowClick(event.getX(), event.getY() + 11, row, event);
      }
      String selection = getSelectedText();
      String nick = selection.substring(selection.lastIndexOf("") + 1);
      if (this.client.chatPanel.listArea == this && listMode > -1) {
        if (listMode == 1) {
          if (nick.equals(this.client.nickname)) {
            this.markCheck.setEnabled(false);
            this.starCheck.setEnabled(false);
          } else {
            this.markCheck.setEnabled(true);
            this.starCheck.setEnabled(true);
          }
          // The check items show whether the nick is already in blockedNames or ignoredNames
          // before the menu opens.
          if (this.client.chatPanel.blockedNames.indexOf(nick) > -1) {
            this.markCheck.setState(true);
          } else {
            this.markCheck.setState(false);
          }
          if (this.client.chatPanel.ignoredNames.indexOf(nick) > -1) {
            this.starCheck.setState(true);
          } else {
            this.starCheck.setState(false);
          }
          this.rowMenu.show(event.getComponent(), event.getX(), event.getY());
        } else if (listMode == 0) {
          this.listMenu.show(event.getComponent(), event.getX(), event.getY());
        }
      } else if (this.client.chatPanel.output == this) {
        this.linkMenu.show(event.getComponent(), event.getX(), event.getY());
      }
    }
    if (event.getClickCount() == 2) {
      insertSelectedText();
    }
    // Stored last so that the next event can be compared with this one in handleLinkClick.
    this.lastMouseX = event.getX();
    this.lastMouseY = event.getY();
  }

  /**
   * A row is hit when the click's content y lies between the row's top and bottom; for example,
   * with scrollY 0 and a shifted y of 29, a row with bottom 40 and height 20 is hit because 20 <=
   * 29 < 40.
   */
  private void handleRowClick(int mouseX, int mouseY, int row, MouseEvent event) {
    int limit = this.scrollY + mouseY;
    ServerInfo target = (ServerInfo) this.rows.elementAt(row);
    if (target.index <= limit || target.index - target.lineCount > limit) {
      return;
    }
    // A link click in a row that holds marked words is handled on its own and does not change the
    // selection.
    if (target.count > 0 && this.handleLinkClick(target, mouseX, mouseY)) {
      return;
    }
    // walk back to the first row of a wrapped message
    if (target.order == 0) {
      while (target.order == 0 && row >= 0) {
        target = (ServerInfo) this.rows.elementAt(--row);
      }
    }
    // Clicking a selected message deselects it and all its lines; otherwise the message is
    // selected, replacing any earlier selection unless the modifiers equal 1, the shift mask.
    if (target.state == 1) {
      this.selectedCount--;
      if (this.selectedCount < 0) {
        this.selectedCount = 0;
      }
      if (this.selectedIndex == row) {
        this.selectedIndex = -1;
      }
      setRowState(row, 0);
      repaint();
    } else {
      if (target.state != 1) {
        if (event.getModifiers() != 1) {
          clearSelection();
        }
        this.selectedCount++;
        setRowState(row, 1);
        this.selectedIndex = row;
      }
      repaint();
    }
  }

  /**
   * Returns the caption of the first row of the selected message, and an empty string when nothing
   * or more than one message is selected.
   */
  public String getSelectedText() {
    if (this.selectedCount == 1) {
      return ((ServerInfo) this.rows.elementAt(this.selectedIndex)).caption;
    }
    return "";
  }

  public int getSelectedIndex() {
    return this.selectedIndex;
  }

  // undoes the XOR string obfuscation
  private static String decodeString(String text) {
    // Each character is XORed with one of five keys chosen by its position modulo 5, so calling
    // the method again on the result gives back the input.
    if (text.length() == 0)
      return text;
    char[] chars = text.toCharArray();
    int len = chars.length;
    int pos = 0;
    boolean again;
    if (len <= 1) {
      again = false;
    } else {
      again = true;
    }
    while (true) {
      if (again) {
        if (pos >= len) {
          return new String(chars);
        }
        again = false;
        continue;
      }
      char[] chars1 = chars;
      int pos2 = pos;
      while (true) {
        char ch = chars1[pos2];
        int key;
        switch (pos % 5) {
          case 0:
            key = 34;
            break;
          case 1:
            key = 79;
            break;
          case 2:
            key = 113;
            break;
          case 3:
            key = 36;
            break;
          default:
            key = 1;
            break;
        }
        chars1[pos2] = (char) (ch ^ key);
        pos++;
        if (len == 0) {
          chars1 = chars;
          pos2 = len;
          continue;
        }
        break;
      }
      again = true;
    }
  }
}
