/*
 * Turns a LaTeX-like equation string into a flat list of layout nodes, each holding its parsed
 * contents. parse walks the string, keeps any text before the first backslash as the first node's
 * leading text, and for each recognised backslash command uses skipArgs or skipGroups to find
 * where its brace groups end. It then creates the node, appends it and passes the command text to
 * parseInto. parseInto dispatches on the same letters and calls readArgs or readTable, which cut
 * out each brace group and store it either as a plain string or, when it holds a backslash, as a
 * nested node list built by calling parse again. Text between commands is attached to the
 * preceding node, and the static mathMode flag is copied onto every node parse creates.
 */
package com.callalio.gkbb.helper.formula;

import com.callalio.gkbb.helper.layout.ArcSymbol;
import com.callalio.gkbb.helper.layout.ArrowElement;
import com.callalio.gkbb.helper.layout.BraceElement;
import com.callalio.gkbb.helper.layout.FractionBox;
import com.callalio.gkbb.helper.layout.FractionElement;
import com.callalio.gkbb.helper.layout.InlineFractionElement;
import com.callalio.gkbb.helper.layout.FractionLayout;
import com.callalio.gkbb.helper.layout.LatexNode;
import com.callalio.gkbb.helper.layout.RightArrow;
import com.callalio.gkbb.helper.layout.StackedBox;
import com.callalio.gkbb.helper.layout.StackedFraction;
import com.callalio.gkbb.helper.layout.SumElement;
import com.callalio.gkbb.helper.layout.SumLimitsElement;
import com.callalio.gkbb.helper.layout.SymbolElement;
import com.callalio.gkbb.helper.layout.TableLayout;
import com.callalio.gkbb.helper.layout.TextElement;
import com.callalio.gkbb.helper.layout.TextLabel;
import com.callalio.gkbb.helper.layout.ThreeFieldLayout;
import com.callalio.gkbb.helper.layout.UnderlineLayout;
import com.callalio.gkbb.helper.layout.UnderlinedElement;

import java.util.ArrayList;
import java.util.List;

public class FormulaParser {
    /**
     * Contains 59 entries, the same count as symbolChars; several entries overlap as prefixes of
     * one another (for example "\<", "\<=" and "\<=1", or "\o1" and "\o10"), and a few, such as
     * "∩o", have no leading backslash.
     */
    public static String[] escapeTokens = {"\\a", "\\r", "\\E", "\\eta", "\\k",
            "\\pi", "\\入", "\\-->", "\\up", "\\.c", "\\x", "\\=/", "\\<=1",
            "\\<=", "\\<", "\\>=1", "\\>=", "\\>", "\\6", "\\~~", "\\b",
            "\\delta", "\\var", "\\0.", "\\w", "\\p", "\\8", "\\<--", "\\down",
            "\\.", "\\v", "\\o||", "\\|u", "\\/-", "\\._.", "\\T", "\\。",
            "\\n", "∩o", "\\he", "\\/", "\\.-.", "\\---", "\\。/。。", "\\U",
            "\\ff", "\\0", "\\+-", "\\o|", "\\o1", "\\o2", "\\o3", "\\o4",
            "\\o5", "\\o6", "\\o7", "\\o8", "\\o9", "\\o10"};

    /**
     * Holds 59 entries, as escapeTokens does; most are single characters, but "\no" is a
     * three-character string.
     */
    public static String[] symbolChars = {"α", "γ", "∈", "η", "κ", "π", "λ",
            "→", "↑", "℃", "×", "≠", "≤", "≦", "＜", "≥", "≧", "＞", "\u3025", "≈",
            "β", "δ", "ξ", "θ", "ω", "ρ", "∞", "←", "↓", "•", "√", "φ", "μ",
            "∠", "∵", "⊥", "°", "∩", "\\no", "∑", "÷", "∴", "△", "‰", "∪", "∫",
            "〇", "±", "∅", "①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨", "⑩"};

    /**
     * Copied into each node through setAltFont at the moment the node is created, including nodes
     * built by the nested parse calls for group contents, so it has to be set before parse runs;
     * being static, it is shared by every caller.
     */
    public static boolean mathMode = false;

    public static List<LatexNode> nodes = new ArrayList<>();

    /**
     * Parses the LaTeX string.
     *
     * @param eqn The LaTeX string to be parsed.
     * @param nodeList The list which stores parsed nodes.
     */
    public static void parse(String eqn, List<LatexNode> nodeList) {
        // Text before the first backslash when the string does not start with one; it is cleared
        // once used, so only the first command node receives it.
        String preText = null;
        int pos = 0;  // indicate which char has just been read
        // Five characters past the backslash; besides bounding the look-ahead, it is the scan
        // start for one command branch.
        int cmdEndIndex = 0;
        int endIndex = 0; // end of the command just parsed, 0 if none
        // The most recently created node; back text is attached to it, and it is non-null whenever
        // endIndex is above 0.
        LatexNode node = null;

        // Each pass either reads a command at a backslash, handles the start of the string, or
        // steps forward one character; the loop ends at the end of the string or returns once no
        // backslash follows the last command.
        while (pos < eqn.length()) {
            if (eqn.charAt(pos) == '\\') {
                // The look-ahead takes the five characters after the backslash, so every backslash
                // must be followed by at least five characters, or substring throws
                // StringIndexOutOfBoundsException.
                cmdEndIndex = pos + 6;
                char[] substring = eqn.substring(pos + 1, cmdEndIndex)
                        .toCharArray();

                // Dispatches on the first letter after the backslash and, where several commands
                // share it, on the following letters; each branch gives skipArgs a start offset
                // past the command letters and a fixed group count, or gives skipGroups a type
                // whose group count is read from the command. A combination with no branch leaves
                // endIndex at 0, so scanning simply moves on one character.
                switch (substring[0]) {
                    case 's':
                        if (substring[1] == 'q') {
                            // Type 7 takes one brace group; any text between the command letters
                            // and that brace, such as a bracketed value, holds no brace, so the
                            // scan passes over it and readArgs reads it later.
                            endIndex = skipGroups(pos, eqn, 7);
                            String text = eqn.substring(pos, endIndex);
                            node = new RightArrow(text);
                            // The node gets the current mathMode and any leading text, and is
                            // appended before parseInto fills its flag and content; preText is
                            // cleared afterwards, so only the first node of the string carries the
                            // leading text.
                            node.setAltFont(mathMode);
                            node.setPrevText(preText);
                            nodeList.add(node);
                            parseInto(text, node);
                            preText = null;
                        } else if (substring[1] == 'u') {
                            switch (substring[2]) {
                                case 'p': {
                                    // The scan starts four characters past the backslash and ends
                                    // after two balanced brace groups; 2 is the type that
                                    // parseInto later passes to readArgs and that becomes the
                                    // node's flag.
                                    endIndex = skipArgs(4 + pos, eqn, 2, 2);
                                    String text = eqn.substring(pos, endIndex);
                                    node = new FractionLayout(text);
                                    node.setAltFont(mathMode);
                                    node.setPrevText(preText);
                                    nodeList.add(node);
                                    parseInto(text, node);
                                    preText = null;
                                    break;
                                }
                                case 'm':
                                    // The fourth letter decides between the two forms: a '{' there
                                    // means the groups follow directly, while a backslash means a
                                    // longer prefix with a second backslash in it, so the type-6
                                    // scan starts 13 characters in.
                                    if (substring[3] == '{') {
                                        endIndex = skipArgs(4 + pos, eqn, 2, 5);
                                        String text = eqn.substring(pos, endIndex);
                                        node = new SumLimitsElement(text);
                                        node.setAltFont(mathMode);
                                        node.setPrevText(preText);
                                        nodeList.add(node);
                                        parseInto(text, node);
                                        preText = null;
                                    } else if (substring[3] == '\\') {
                                        endIndex = skipArgs(13 + pos, eqn, 2, 6);
                                        String text = eqn.substring(pos, endIndex);
                                        node = new SumElement(text);
                                        node.setAltFont(mathMode);
                                        node.setPrevText(preText);
                                        nodeList.add(node);
                                        parseInto(text, node);
                                        preText = null;
                                    }
                                    break;
                                case 'b': {
                                    endIndex = skipArgs(4 + pos, eqn, 2, 3);
                                    String text = eqn.substring(pos, endIndex);
                                    node = new InlineFractionElement(text);
                                    node.setAltFont(mathMode);
                                    node.setPrevText(preText);
                                    nodeList.add(node);
                                    parseInto(text, node);
                                    preText = null;
                                    break;
                                }
                            }
                        } else if (substring[1] == 'p') {
                            // Starts five characters past the backslash and takes two groups,
                            // giving type 16.
                            endIndex = skipArgs(pos + 5, eqn, 2, 16);
                            String text = eqn.substring(pos, endIndex);
                            node = new ArcSymbol(text);
                            node.setAltFont(mathMode);
                            node.setPrevText(preText);
                            nodeList.add(node);
                            parseInto(text, node);
                            preText = null;
                        }
                        break;
                    case 'o':
                        // This branch tests the third letter, not the second: 'u' followed by '{'
                        // or 'd' selects type 9 or 11, and 'd' selects type 10.
                        if (substring[2] == 'u') {
                            if (substring[3] == '{') {
                                endIndex = skipArgs(4 + pos, eqn, 2, 9);
                                String text = eqn.substring(pos, endIndex);
                                node = new FractionBox(text);
                                node.setAltFont(mathMode);
                                node.setPrevText(preText);
                                nodeList.add(node);
                                parseInto(text, node);
                                preText = null;
                            } else if (substring[3] == 'd') {
                                // Type 11 is the only fixed-count command with three groups; its
                                // scan starts five characters in, past the extra 'd'.
                                endIndex = skipArgs(5 + pos, eqn, 3, 11);
                                String text = eqn.substring(pos, endIndex);
                                node = new StackedBox(text);
                                node.setAltFont(mathMode);
                                node.setPrevText(preText);
                                nodeList.add(node);
                                parseInto(text, node);
                                preText = null;
                            }
                        } else if (substring[2] == 'd') {
                            endIndex = skipArgs(4 + pos, eqn, 2, 10);
                            String text = eqn.substring(pos, endIndex);
                            node = new StackedFraction(text);
                            node.setAltFont(mathMode);
                            node.setPrevText(preText);
                            nodeList.add(node);
                            parseInto(text, node);
                            preText = null;
                        }
                        break;
                    case 'c':
                        // 'd' followed by 'e' or 'o', and 'n', select the one-group types 13, 15
                        // and 14; the 'o' form starts its scan at cmdEndIndex, six characters past
                        // the backslash.
                        if (substring[1] == 'd') {
                            if (substring[2] == 'e') {
                                endIndex = skipArgs(pos + 5, eqn, 1, 13);
                                String text1 = eqn.substring(pos, endIndex);
                                node = new UnderlinedElement(text1);
                                node.setAltFont(mathMode);
                                node.setPrevText(preText);
                                nodeList.add(node);
                                parseInto(text1, node);
                                preText = null;
                            } else if (substring[2] == 'o') {
                                endIndex = skipArgs(cmdEndIndex, eqn, 1, 15);
                                String text1 = eqn.substring(pos, endIndex);
                                node = new UnderlineLayout(text1);
                                node.setAltFont(mathMode);
                                node.setPrevText(preText);
                                nodeList.add(node);
                                parseInto(text1, node);
                                preText = null;
                            }
                        } else if (substring[1] == 'n') {
                            endIndex = skipArgs(pos + 5, eqn, 1, 14);
                            String text1 = eqn.substring(pos, endIndex);
                            node = new SymbolElement(text1);
                            node.setAltFont(mathMode);
                            node.setPrevText(preText);
                            nodeList.add(node);
                            parseInto(text1, node);
                            preText = null;
                        }
                        break;
                    case 'e': {
                        // Type 8 reads its group count from the single digit four characters after
                        // the backslash, and skipGroups scans that many groups from the backslash
                        // itself, so a digit 3 means three groups.
                        endIndex = skipGroups(pos, eqn, 8);
                        String text = eqn.substring(pos, endIndex);
                        node = new BraceElement(text);
                        node.setAltFont(mathMode);
                        node.setPrevText(preText);
                        nodeList.add(node);
                        parseInto(text, node);
                        preText = null;
                        break;
                    }
                    case 't':
                        if (substring[1] == 'o') {
                            endIndex = skipArgs(3 + pos, eqn, 2, 12);
                            String text3 = eqn.substring(pos, endIndex);
                            node = new ArrowElement(text3);
                            node.setAltFont(mathMode);
                            node.setPrevText(preText);
                            nodeList.add(node);
                            parseInto(text3, node);
                            preText = null;
                        } else if (substring[1] == 'a') {
                            // For type 18 the digit four characters in is the column count c, and
                            // skipGroups scans c + 1 groups, matching the groups readTable later
                            // splits apart.
                            endIndex = skipGroups(pos, eqn, 18);
                            String text9 = eqn.substring(pos, endIndex);
                            node = new TableLayout(text9);
                            node.setAltFont(mathMode);
                            node.setPrevText(preText);
                            nodeList.add(node);
                            parseInto(text9, node);
                            preText = null;
                        }
                        break;
                    case 'f': {
                        // 2 + pos + 3 is pos + 5, the same five-character offset used for other
                        // commands; two groups give type 1.
                        endIndex = skipArgs(2 + pos + 3, eqn, 2, 1);
                        String text0 = eqn.substring(pos, endIndex);
                        node = new FractionElement(text0);
                        node.setAltFont(mathMode);
                        node.setPrevText(preText);
                        nodeList.add(node);
                        parseInto(text0, node);
                        preText = null;
                        break;
                    }
                    case 'u': {
                        // Type 4 covers two brace groups scanned from the backslash; readArgs
                        // later keeps the text between the command and the first brace as a
                        // separate count.
                        endIndex = skipGroups(pos, eqn, 4);
                        String text4 = eqn.substring(pos, endIndex);
                        node = new ThreeFieldLayout(text4);
                        node.setAltFont(mathMode);
                        node.setPrevText(preText);
                        nodeList.add(node);
                        parseInto(text4, node);
                        preText = null;
                        break;
                    }
                    case 'I': {
                        // Example: for "x=\Ital{y}+1", preText is "x=", the scan from pos + 5
                        // (index 7) closes the group at index 9, so endIndex is 10 and the node
                        // text is "\Ital{y}"; the back text "+1" is attached below. expandItalics
                        // produces this form.
                        endIndex = skipArgs(pos + 5, eqn, 1, 0);
                        String text1 = eqn.substring(pos, endIndex);
                        node = new TextElement(text1);
                        node.setAltFont(mathMode);
                        node.setPrevText(preText);
                        nodeList.add(node);
                        parseInto(text1, node);
                        preText = null;
                        break;
                    }
                }
            } else if (pos == 0) {
                int index = eqn.indexOf('\\');
                if (index == -1) { //means no more latex commands in that string
                    TextLabel txt = new TextLabel();
                    // Flag 17 marks a node whose content is the whole string as one plain-text
                    // entry.
                    txt.setFlag(17);
                    txt.setAltFont(mathMode);
                    txt.setContent(new Object[]{eqn});
                    nodeList.add(txt);
                    return;
                } else {
                    preText = eqn.substring(0, index);
                }
            }

            // endIndex stays 0 until a command has just ended, so the scan steps one character at
            // a time, which is also how it walks over text up to the next backslash.
            if (endIndex == 0) {
                pos++;
                continue;
            }
            if (endIndex > 0) {
                // After a command, the text up to the next backslash belongs to the node just
                // created as its back text.
                int nextSlash = eqn.indexOf("\\", endIndex);

                if (nextSlash == -1) {
                    /**
                     * Means no more latex commands in that string.
                     * Add backward text to the node.
                     */
                    String backText = eqn.substring(endIndex, eqn.length());

                    // Trailing text is attached only when non-empty, whereas text between two
                    // commands is attached even when it is empty.
                    if (!backText.equals(""))
                        node.setBackText(backText);
                    return;
                }

                node.setBackText(eqn.substring(endIndex, nextSlash));
                // Resuming at endIndex rather than nextSlash works because the characters in
                // between are not backslashes and pos is no longer 0, so the endIndex == 0 step
                // walks to nextSlash, where the next command is read with preText null.
                pos = endIndex;
                endIndex = 0;
            }
        }
    }

    /**
     * Fills a type-18 node, which must be a TableLayout, from the groups after the command: group
     * 1 is split on commas into a list whose length sets the row count, group 2 is split on commas
     * into entries, and each later group must contain exactly that many braced sub-groups.
     * cells[0] is the column digit, so 3 columns give 5 slots and 4 groups read. Any entry or
     * sub-group containing a backslash becomes a nested node list from parse.
     */
    protected static void readTable(int startIndex, String eqn, int separatorType, LatexNode node) {
        if (separatorType == 18) {
            /***
             * i = 0 stores 列数 String;
             * i = 1 stores 横线位置 List;
             * i = 2 stores 单元格内容 List;
             */
            int columns = Integer.valueOf(String.valueOf(eqn.charAt(startIndex + 4)));
            ((TableLayout) node).setColumns(columns);
            // A single digit allows at most 9 columns; a non-digit there makes Integer.valueOf
            // throw NumberFormatException.
            int ArraySize = 2 + columns;
            Object[] cells = new Object[ArraySize];
            cells[0] = String.valueOf(eqn.charAt(startIndex + 4));
            int rows = 0;
            for (int i = 1; i < ArraySize; i++) {
                // findGroup searches from the end of the previous group, so groups are taken in
                // order; the substring drops their outer braces.
                int[] indexes = findGroup(startIndex, eqn);
                int groupStartIndex = indexes[0];
                int groupEndIndex = indexes[1];
                String s = eqn.substring(groupStartIndex + 1, groupEndIndex - 1);
                //进入下一组
                startIndex = groupEndIndex;
                if (i == 1) {//获得横线位置的内容
                    // Splitting ignores braces, so an entry in group 1 or 2 must not contain a
                    // comma of its own; an empty group yields one empty entry and therefore one
                    // row.
                    String[] split = s.split(",");
                    List<String> splits = new ArrayList<>();
                    for (int j = 0; j < split.length; j++) {
                        splits.add(split[j]);
                    }
                    cells[i] = splits;
                    rows = split.length;
                } else if (i == 2) {//获得单元格内容
                    String[] content = s.split(",");
                    List<Object> mList = new ArrayList<>();
                    for (int j = 0; j < content.length; j++) {
                        if (content[j].contains("\\")) {
                            //解析得到基本元素集合
                            ArrayList<LatexNode> latexElements = new ArrayList<LatexNode>();
                            parse(content[j], latexElements);
                            mList.add(latexElements);
                        } else {
                            mList.add(content[j]);
                        }
                    }
                    cells[i] = mList;
                } else {//获得每行中单元格的内容
                    List<Object> singleLines = new ArrayList<>();
                    int startIndex_next = 0;
                    for (int k = 0; k < rows; k++) {
                        int[] indexes_next = findGroup(startIndex_next, s);
                        int groupStartIndex_next = indexes_next[0];
                        int groupEndIndex_next = indexes_next[1];
                        String cell_every = s.substring(groupStartIndex_next + 1, groupEndIndex_next - 1);
                        startIndex_next = groupEndIndex_next;
                        if (cell_every.contains("\\")) {
                            //解析得到基本元素集合
                            ArrayList<LatexNode> latexElements = new ArrayList<LatexNode>();
                            parse(cell_every, latexElements);
                            singleLines.add(latexElements);
                        } else {
                            singleLines.add(cell_every);
                        }
                    }
                    cells[i] = singleLines;
                }
            }
            // Flag and content are set only for type 18; any other type leaves the node unchanged.
            node.setFlag(separatorType);
            node.setContent(cells);
        }
    }

    /**
     * Returns the index just after the last brace group of a command whose group count depends on
     * its type: 4 gives two groups, 7 one, 8 the digit four characters past pos, and 18 that digit
     * plus one. Any other type scans nothing and returns 0. Example: a type-8 command with digit 2
     * runs the loop twice and returns the index after the second closing brace.
     */
    protected static int skipGroups(int pos, String eqn, int separatorType) {
        int pos_end = 0;
        int groups = 0;
        int argCount = 0;
        switch (separatorType) {
            case 4:
                argCount = 3;
                break;
            case 7:
                argCount = 2;
                break;
            case 8:
                char count = eqn.charAt(pos + 4);
                int i = Integer.valueOf(String.valueOf(count))+1;
                argCount = i;
                break;
            case 18:
                char columns = eqn.charAt(pos + 4);
                int j = Integer.valueOf(String.valueOf(columns))+ 2;
                argCount = j;
                break;
        }
        // The loop runs argCount - 1 times; each pass counts nesting depth, stops at the brace
        // that brings it back to zero, and the next pass resumes right after that brace.
        for (int i = 1; i < argCount; i++) {
            while (pos < eqn.length()) {
                if (eqn.charAt(pos) == '{') {
                    ++groups;
                }
                if (eqn.charAt(pos) == '}') {
                    pos_end = pos + 1;
                    if (--groups == 0) {
                        break;
                    }
                }
                pos++;
            }
            // continue after the last closed group
            pos = pos_end;
        }
        return pos_end;
    }

    /**
     * Returns the index just after the argCount-th balanced brace group found from startIndex,
     * passing over text between groups; for example, from index 0 of "{a}{b{c}}" with argCount 2
     * the result is 9. The result is 0 when argCount is 0 or no closing brace is found.
     */
    protected static int skipArgs(int startIndex, String eqn, int argCount, int separatorType) {
        int pos_end = 0;
        int groups = 0;
        for (int i = 0; i < argCount; i++) {
            while (startIndex < eqn.length()) {
                if (eqn.charAt(startIndex) == '{') {
                    groups++;
                }
                if (eqn.charAt(startIndex) == '}') {
                    pos_end = startIndex + 1;
                    if (--groups == 0) {
                        break;
                    }
                }
                startIndex++;
            }
            startIndex = pos_end;
        }
        return pos_end;
    }

    /**
     * Fills one node from its command text, which parse passes starting with the backslash. It
     * dispatches on the same letters with the same offsets and types as parse, but calls readArgs
     * or readTable instead of only measuring. It stops after the first command, so commands nested
     * inside the groups are handled by the parse calls readArgs makes.
     */
    public static void parseInto(String eqn, LatexNode node) {
        int pos = 0;

        while (pos < eqn.length()) {
            if (eqn.charAt(pos) == '\\') {
                int cmdEndIndex = pos + 6;
                char[] substring = eqn.substring(pos + 1, cmdEndIndex)
                        .toCharArray();

                switch (substring[0]) {
                    case 's':
                        if (substring[1] == 'q') {
                            // Types 7, 8 and 4 go to the four-argument readArgs, which also stores
                            // a value taken from the command text in cells[0].
                            readArgs(pos, eqn, 7, node);
                        } else if (substring[1] == 'u') {
                            switch (substring[2]) {
                                case 'p':
                                    readArgs(4 + pos, eqn, 2, 2, node);
                                    break;
                                case 'm':
                                    if (substring[3] == '{') {
                                        readArgs(4 + pos, eqn, 2, 5, node);
                                    } else if (substring[3] == '\\') {
                                        readArgs(13 + pos, eqn, 2, 6, node);
                                    }
                                    break;
                                case 'b':
                                    readArgs(4 + pos, eqn, 2, 3, node);
                                    break;
                            }
                        } else if (substring[1] == 'p') {
                            readArgs(pos + 5, eqn, 2, 16, node);
                        }
                        break;
                    case 'o':
                        if (substring[2] == 'u') {
                            if (substring[3] == '{') {
                                readArgs(4 + pos, eqn, 2, 9, node);
                            } else if (substring[3] == 'd') {
                                readArgs(5 + pos, eqn, 3, 11, node);
                            }
                        } else if (substring[2] == 'd') {
                            readArgs(4 + pos, eqn, 2, 10, node);
                        }
                        break;
                    case 'c':
                        if (substring[1] == 'd') {
                            if (substring[2] == 'e') {
                                readArgs(5 + pos, eqn, 1, 13, node);
                            } else if (substring[2] == 'o') {
                                readArgs(cmdEndIndex, eqn, 1, 15, node);
                            }
                        } else if (substring[1] == 'n') {
                            readArgs(5 + pos, eqn, 1, 14, node);
                        }
                        break;
                    case 'e':
                        readArgs(pos, eqn, 8, node);
                        break;
                    case 't':
                        if (substring[1] == 'o') {
                            readArgs(3 + pos, eqn, 2, 12, node);
                        } else if (substring[1] == 'a') {
                            // Tables go to readTable, which splits rows and entries rather than
                            // reading a fixed number of groups.
                            readTable(pos, eqn, 18, node);
                        }
                        break;
                    case 'f':
                        readArgs(5 + pos, eqn, 2, 1, node);
                        break;
                    case 'u':
                        readArgs(pos, eqn, 4, node);
                        break;
                    case 'I':
                        readArgs(pos + 5, eqn, 1, 0, node);
                        break;
                }
                break;
            }
            pos++;
        }
    }

    /**
     * Gives each node their contents.
     */
    protected static void readArgs(int startIndex, String eqn,
                                   int separatorType, LatexNode node) {
        // Handles the types whose group count is not fixed (4, 7 and 8): cells[0] holds a value
        // read from the command text, and the groups fill cells[1] onward. Any other type leaves
        // cells null and argCount 0, so the node's content is set to null.
        int pos_start = 0;
        int pos_end = 0;

        int argCount = 0;
        Object[] cells = null;
        switch (separatorType) {
            case 4:
                // Type 4 keeps, trimmed, whatever lies between three characters past the backslash
                // and the first '{' as cells[0].
                int a = startIndex + 3;
                int b = eqn.indexOf("{", a);
                String fractionCount = eqn.substring(a, b).trim();
                cells = new Object[3];
                cells[0] = fractionCount;
                argCount = 3;
                break;
            case 7:
                // Type 7 reads the text between five characters past the backslash and the first
                // '{'; when it is empty, cells[0] defaults to "2", otherwise its first and last
                // characters are dropped, so "[3]" gives "3".
                int m = startIndex + 5;
                int n = eqn.indexOf("{", m);
                String countStr = eqn.substring(m, n).trim();
                if (countStr.equals("")) {
                    cells = new Object[2];
                    cells[0] = "2";
                } else {
                    cells = new Object[2];
                    cells[0] = countStr.substring(1, countStr.length() - 1);
                }
                argCount = 2;
                break;
            case 8:
                // Type 8 uses the digit four characters in: digit 3 gives four cells, with the
                // digit string in cells[0] and three groups after it.
                char columns = eqn.charAt(startIndex + 4);
                int j = Integer.valueOf(String.valueOf(columns))+ 1;
                argCount = j;
                cells = new Object[j];
                cells[0] = String.valueOf(columns);
                break;
        }

        // other tracks brace depth; pos_start is taken only at an opening brace reaching depth 1,
        // so nested groups stay inside one cell.
        int other = 0;
        int i = 1;
        while (i < argCount) {
            while (startIndex < eqn.length()) {
                if (eqn.charAt(startIndex) == '{' && ++other == 1) {
                    pos_start = startIndex;
                }
                if (eqn.charAt(startIndex) == '}') {
                    pos_end = startIndex + 1;
                    if (--other == 0) {
                        break;
                    }
                }
                startIndex++;
            }

            String substring = eqn.substring(pos_start + 1, pos_end - 1);
            // A group holding a backslash is parsed recursively into its own node list; otherwise
            // its inner text is stored, so each cell is either a String or a list of nodes.
            if (substring.contains("\\")) {
                //解析得到基本元素集合
                ArrayList<LatexNode> latexElements = new ArrayList<LatexNode>();
                parse(substring, latexElements);
                cells[i] = latexElements;
            } else {
                cells[i] = eqn.substring(pos_start + 1, pos_end - 1);
            }

            i++;
            startIndex = pos_end;
        }
        node.setFlag(separatorType);
        node.setContent(cells);
    }

    /**
     * Reads exactly argCount brace groups from startIndex into cells[0] to cells[argCount - 1],
     * each a String or, when it contains a backslash, a nested node list from parse, then records
     * separatorType as the node's flag. For example, type 1 with "{a}{\Ital{b}}" stores "a" and a
     * one-node list.
     */
    protected static void readArgs(int startIndex, String eqn,
                                   int argCount, int separatorType, LatexNode node) {
        Object[] cells = new Object[argCount];
        int pos_start = 0;
        int pos_end = 0;
        int i = 0;
        int groups = 0;
        // If fewer than argCount groups remain, pos_start and pos_end keep the previous group's
        // values, so that group's text is stored again.
        while (i < argCount) {
            while (startIndex < eqn.length()) {
                if (eqn.charAt(startIndex) == '{' && ++groups == 1) {
                    pos_start = startIndex;
                }
                if (eqn.charAt(startIndex) == '}') {
                    pos_end = startIndex + 1;
                    if (--groups == 0) {
                        break;
                    }
                }
                startIndex++;
            }

            String substring = eqn.substring(pos_start + 1, pos_end - 1);
            if (substring.contains("\\")) {
                //解析得到基本元素集合
                ArrayList<LatexNode> latexElements = new ArrayList<LatexNode>();
                parse(substring, latexElements);
                cells[i] = latexElements;
            } else {
                cells[i] = eqn.substring(pos_start + 1, pos_end - 1);
            }

            i++;
            startIndex = pos_end;
        }
        node.setFlag(separatorType);
        node.setContent(cells);
    }

    /**
     * Finds the index values of a group (in curly braces)
     */
    private static int[] findGroup(int pos, String eqn) {
        // Returns the index of the first '{' at or after pos and the index just after its matching
        // '}'; both stay 0 if no '{' follows, and callers take the range between them minus one
        // character at each end to drop the braces.
        int[] indexes = new int[2];
        int pos_start = 0;
        int pos_end = 0;
        int groups = 0;

        while (pos < eqn.length()) {
            if (eqn.charAt(pos) == '{' && ++groups == 1) {
                pos_start = pos;
            }
            if (eqn.charAt(pos) == '}') {
                pos_end = pos + 1;
                if (--groups == 0) {
                    break;
                }
            }
            pos++;
        }

        indexes[0] = pos_start;
        indexes[1] = pos_end;

        return indexes;
    }

    /**
     * Substitutes the latex command for italics, if a character has a `
     * in front of it.
     *
     * @param eqn The original equation
     * @return The updated equation with the italics formatting
     */
    public static String expandItalics(String eqn) {
        // Replaces each backtick and the character after it with \Ital{…} around that character,
        // which parse's 'I' branch reads as a one-group command. Example: "a`b+`c" becomes
        // "a\Ital{b}+`c" and then "a\Ital{b}+\Ital{c}". A backtick as the last character makes
        // substring throw.
        int i = eqn.indexOf('`');
        if (i == -1)
            return eqn;
        else {
            String s = eqn.substring(i, i + 2);
            String repl = "\\Ital{" + eqn.substring(i + 1, i + 2) + "}";

            // String.replace changes every occurrence of the same two-character pair at once, and
            // the recursion then continues with the next backtick left in the result.
            return expandItalics(eqn.replace(s, repl));
        }
    }
}
