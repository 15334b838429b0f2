package com.dorlafen.co;

//a row of the profile list: a section heading or an entry
public interface Item {
    boolean isSection();
}
