/*
 * Pairs one key code with its press flag; getKeyList turns each bean into a {"vk","flag"} entry.
 */
package com.renroria.hitebridge.bean;

public class HHKeyBean {
    private int vk;
    private int flag;

    public int getVk() {
        return vk;
    }

    public void setVk(int vk) {
        this.vk = vk;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
