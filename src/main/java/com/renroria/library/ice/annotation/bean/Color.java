/*
 * Holds an annotation color as a hex string plus a readable name, and converts between them over
 * six fixed pairs: refreshName derives the name from the hex, and refreshColor derives the hex
 * from the name. Matching is exact and case-sensitive, so a value outside those pairs leaves the
 * other field unchanged.
 */
package com.renroria.library.ice.annotation.bean;

import android.text.TextUtils;

import com.renroria.library.ice.base.bean.ICEBaseProperty;

/**
 * Extends ICEBaseProperty, which supplies the success flag that ICEAnnotationManager.changeColor
 * sets on a Color before sending it.
 */
public class Color extends ICEBaseProperty {
    //颜色值  0x16进制  red   0xFE1D11    green   0x19DF0E   blue    0x179DFE    white    0xFFFFFF
    private String color;
    //颜色的值  string  red   green   blue   white    black
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    @Override
    public String toString() {
        return "Color{" +
                "color='" + color + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * 刷新name(hex)
     */
    public void refreshName(){
        // Switching on a String needs a non-null color, or it throws NullPointerException. For
        // example, "#FE1D11" sets the name to "red", while "#fe1d11" matches no label and the name
        // keeps its old value.
        switch (this.color){
            case "#000000":
                this.setName("black");
                break;
            case "#FFFFFF":
                this.setName("white");
                break;
            case "#179DFE":
                this.setName("blue");
                break;
            case "#19DF0E":
                this.setName("green");
                break;
            case "#FE1D11":
                this.setName("red");
                break;
            case "#FCF600":
                this.setName("yellow");
                break;
        }
    }

    /**
     * 根据name刷新hex值
     */
    public void refreshColor(){

        // A null or empty name leaves color untouched. Otherwise only a name spelled exactly like
        // a case label (the names refreshName gives) sets a value.
        if(!TextUtils.isEmpty(this.name)){
            switch (this.name){
                case "black":
                    this.setColor("#000000");
                    break;
                case "white":
                    this.setColor("#FFFFFF");
                    break;
                case "blue":
                    this.setColor("#179DFE");
                    break;
                case "green":
                    this.setColor("#19DF0E");
                    break;
                case "red":
                    this.setColor("#FE1D11");
                    break;
                case "yellow":
                    this.setColor("#FCF600");
                    break;
            }
        }

    }
}
