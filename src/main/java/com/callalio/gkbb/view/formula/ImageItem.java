/*
 * Measures an image cell element by reading the image name from an {img,...} token in the text;
 * the name itself encodes the width and height.
 */
package com.callalio.gkbb.view.formula;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 要渲染的图片
 */

public class ImageItem extends CellElement {

    public String imageSource;

    @Override
    public void measure() {
        List<String> list = new ArrayList<String>();
        // Captures the text between "{img," and the next "}", without the markers.
        Pattern pattern = Pattern.compile("(?<=\\{img,).+?(?=\\})");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            list.add(matcher.group(0));
        }
        String imgName = list.get(0);
        imageSource = imgName;
        String fileName = imgName.split("\\.")[0];
        String[] wh = fileName.split("-");
        // E.g. "pic-120-80.png" gives base name pic-120-80, width 120 and height 80; only the
        // first match is used.
        width = Integer.parseInt(wh[1]);
        height = Integer.parseInt(wh[2]);
    }
}
