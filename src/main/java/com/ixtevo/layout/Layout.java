/*
 * Defines a layout that Jackson serializes polymorphically, exposing its slots, accepted card
 * types, a settable id and view names.
 */
package com.ixtevo.layout;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.ixtevo.layout.card.bean.CardBean;
import com.ixtevo.layout.slot.util.SlotList;

import java.util.Collection;

/**
 * Jackson stores the concrete class name under "class" and uses it to choose the type when
 * reading.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "class")
public interface Layout {

	SlotList getSlots();

	Collection<Class<? extends CardBean>> getAllowedCardTypes();

	Long getId();

	void setId(Long id);

	String getName();

	String getDescription();

	String getView();

	String getViewBo();

	boolean hasContext();
}
