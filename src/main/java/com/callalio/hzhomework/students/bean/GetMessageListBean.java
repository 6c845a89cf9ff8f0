/*
 * Holds a paged list response and, in its inner DataEntity, pulls values out of a markup-like
 * Message string. The envelope keeps Message, BussCode, Code, four paging ints and a list of
 * DataEntity entries. Each entry's getMsgTitle and getMsgContent cut out the text between a tag
 * pair and return "" if the cut fails. getClassId reads a number from query-style text through
 * getMatcher, which returns the last regex match or "0".
 */
package com.callalio.hzhomework.students.bean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetMessageListBean {

    private String Message;
    private int BussCode;
    private List<DataEntity> Data;

    public String getMessage() {
        return Message;
    }

    public int getBussCode() {
        return BussCode;
    }

    public List<DataEntity> getData() {
        return Data;
    }



    /**
     * The paging ints are set independently, and nothing checks pageIndex against totalPageCount
     * or the list size against pageSize.
     */
    private int Code;

    private int pageSize ;

    private int pageIndex ;

    private int totalPageCount ;

    private int totalCount ;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setBussCode(int BussCode) {
        this.BussCode = BussCode;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing GetMessageListBean
     * instance and cannot be created without one.
     */
    public class DataEntity {

        private String Message;
        private int MessageId;
        private String MsgDate;
        private int Sender;
        private int Receiver;
        private int Category;
        private int Type;
        private boolean Readed;
        private int RelatedId;

        public String getMessage() {
            return Message;
        }

        // Class id from the "cid=" link parameter, falling back to "classid="
        public int getClassId() {
            // The "classid=" lookup runs only when the first gives 0; Integer.valueOf throws
            // NumberFormatException if a parsed matched text is not a plain integer. With
            // "cid=12&mid=3" the result is 12. With no cid= but "classid=7'>", the first lookup
            // gives 0 and the result is 7.
            int cid = Integer.valueOf(getMatcher(Message,"(?<=cid=).*?(?=&mid)"));
            // A cid= value that parses to 0, such as "cid=0&mid", also triggers the fallback, not
            // only a missing cid=.
            if (cid == 0){
                int cid2 = Integer.valueOf(getMatcher(Message,"(?<=classid=).*?(?='>)"));
                cid = cid2;
            }
            return cid;
        }

        /**
         * Takes the text between "<content>" and "</content>" and turns each "<br>" into a
         * newline. With "<content>a<br>b</content>", start is 9 and end is 15, giving "a\nb".
         */
        public String getMsgContent(){
            String content = "";
            try
            {
                // If "</content>" is absent, end is -1 and substring throws, which the catch turns
                // into ""; a null Message also lands in the catch.
                int start = Message.indexOf("<content>") + "<content>".length();
                int end = Message.indexOf("</content>");
                content =  Message.substring(start, end).replace("<br>", "\n");;
            }
            catch(Exception e)
            {
                content = "";
            }
            return content;
        }
        /**
         * Cuts the text between "<title>" and "</title>". With "<title>Hi</title>", start is 0 + 7
         * = 7 and end is 9, giving "Hi"; a missing closing tag or a null Message gives "".
         */
        public String getMsgTitle(){
            String title = "";
            try
            {
                int start = Message.indexOf("<title>") + "<title>".length();
                int end = Message.indexOf("</title>");
                title =  Message.substring(start, end);
            }
            catch(Exception e)
            {
                title = "";
            }
            return title;
        }

        /**
         * Compiles rgex on every call and, because each loop pass overwrites str with group 0,
         * keeps only the last match. With "cid=1&mid=5 cid=2&mid=6" and the cid pattern, it
         * returns "2".
         */
        public String getMatcher(String soap,String rgex){
            Pattern pattern = Pattern.compile(rgex);// 匹配的模式
            Matcher m = pattern.matcher(soap);
            String str = "";
            while (m.find()) {
                int i = 0;
                str = m.group(i);
            }
            // A zero-length last match also leaves str empty, so "cid=&mid" gives "0" exactly like
            // text with no match.
            if (str.equals("")){
                str = "0";
            }
            return str;
        }

        public int getMessageId() {
            return MessageId;
        }

        public String getMsgDate() {
            return MsgDate;
        }

        public int getSender() {
            return Sender;
        }

        public int getReceiver() {
            return Receiver;
        }

        public int getCategory() {
            return Category;
        }

        public int getType() {
            return Type;
        }

        public boolean isReaded() {
            return Readed;
        }

        public int getRelatedId() {
            return RelatedId;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public void setMessageId(int MessageId) {
            this.MessageId = MessageId;
        }

        public void setMsgDate(String MsgDate) {
            this.MsgDate = MsgDate;
        }

        public void setSender(int Sender) {
            this.Sender = Sender;
        }

        public void setReceiver(int Receiver) {
            this.Receiver = Receiver;
        }

        public void setCategory(int Category) {
            this.Category = Category;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public void setReaded(boolean Readed) {
            this.Readed = Readed;
        }

        public void setRelatedId(int RelatedId) {
            this.RelatedId = RelatedId;
        }
    }
}
