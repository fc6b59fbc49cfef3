package com.minedex.bean;

import java.util.List;

/**
 * Reply of mkhq/answer/get: the show as this player sees it now. questionInfo is the current
 * question (absent before the start); after its answer time it also carries the distribution,
 * the correct option and whether this player was right. winInfo comes once the show is settled.
 */
public class QuizBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        /** Milliseconds until the next poll. */
        private int refreshFreq;
        /** False once the player is out (or came in after the first question closed). */
        private boolean alive;
        private QuestionInfo questionInfo;
        private WinInfo winInfo;
        private List<MessageInfo> messageList;

        public int getRefreshFreq() {
            return refreshFreq;
        }

        public boolean isAlive() {
            return alive;
        }

        public QuestionInfo getQuestionInfo() {
            return questionInfo;
        }

        public WinInfo getWinInfo() {
            return winInfo;
        }

        public List<MessageInfo> getMessageList() {
            return messageList;
        }
    }

    public class QuestionInfo {
        /** 0-based id, the qid of answer/put. */
        private int id;
        /** 1-based number within the show. */
        private int seq;
        private int showId;
        private String description;
        private List<String> options;
        /** Milliseconds left to answer, then to show the result. */
        private long remainQTime;
        private long remainRTime;
        private boolean last;
        /** The player lost a life on this question instead of being eliminated. */
        private boolean bornAgain;
        private List<OptionDistribution> optionDistribute;
        /** 1-based. */
        private int correctOption;
        private boolean right;

        public int getId() {
            return id;
        }

        public int getSeq() {
            return seq;
        }

        public int getShowId() {
            return showId;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getOptions() {
            return options;
        }

        public long getRemainQTime() {
            return remainQTime;
        }

        public long getRemainRTime() {
            return remainRTime;
        }

        public boolean isLast() {
            return last;
        }

        public boolean isBornAgain() {
            return bornAgain;
        }

        public List<OptionDistribution> getOptionDistribute() {
            return optionDistribute;
        }

        public int getCorrectOption() {
            return correctOption;
        }

        public boolean isRight() {
            return right;
        }
    }

    public class WinInfo {
        private int winCount;

        public int getWinCount() {
            return winCount;
        }
    }
}
