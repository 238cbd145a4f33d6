/*
 * List bean for the supplier index: the name is both the shown text and the target from which
 * BaseIndexPinyinBean derives the pinyin index tag.
 */
package com.gartatec.bean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * A supplier row of ContractFragment, indexed and grouped by the pinyin initial of its name.
 */
public class Contract extends BaseIndexPinyinBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getTarget() {
        return name;
    }
}
