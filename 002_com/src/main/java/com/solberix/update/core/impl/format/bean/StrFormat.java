/*
 * A serializable message template holding msg plus two parallel lists of argument groups and their
 * types. The addArg methods always append to both lists together.
 */
package com.solberix.update.core.impl.format.bean;

import com.solberix.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * args 中每一项对应 msg 中的一个格式化参数, argTypes 中相同位置为该参数已注册的格式化类型
 */
public class StrFormat implements Serializable{

    private static final long serialVersionUID = -486609702915469753L;
    private List<String> argTypes = new ArrayList<>();
    private String msg;
    /**
     * Each entry is a list, so one placeholder can stand for several Params.
     */
    private List<List<Param>> args = new ArrayList<>();

    public StrFormat() {
    }

    public StrFormat(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the live list, so adding to it directly would break the pairing with args.
     */
    public List<String> getArgTypes() {
        return argTypes;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<List<Param>> getArgs() {
        return args;
    }

    public void addArg(List<Param> arg, String type) {
        this.args.add(arg);
        this.argTypes.add(type);
    }

    public void addArg(Param arg, String type) {
        // A single Param is wrapped in a one-item list to keep the same shape as the list
        // overload.
        this.args.add(CollectionUtils.list(arg));
        this.argTypes.add(type);
    }

}
