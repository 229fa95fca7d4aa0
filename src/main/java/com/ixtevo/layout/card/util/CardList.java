/*
 * Gives a named list type for cards, with plain ArrayList behaviour.
 */
package com.ixtevo.layout.card.util;

import com.ixtevo.layout.card.bean.CardBean;

import java.util.ArrayList;

public class CardList extends ArrayList<CardBean> {
}
