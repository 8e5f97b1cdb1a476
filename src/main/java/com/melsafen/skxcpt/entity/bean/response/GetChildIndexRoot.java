package com.melsafen.skxcpt.entity.bean.response;

import com.melsafen.skxcpt.entity.BaseData;

import java.util.List;

/**
 * Reply of getChildIndex.do: the child indexes of one index under "result"; each name becomes a
 * reason check box.
 */
public class GetChildIndexRoot extends BaseData {
    private List<ChildIndex> result;

    public List<ChildIndex> getResult() {
        return result;
    }

    public static class ChildIndex {
        private String name;

        public String getName() {
            return name;
        }
    }
}
