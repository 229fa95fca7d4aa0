package com.ixtevo.layout.card.view.builder;

import com.ixtevo.layout.card.bean.CardBean;
import com.ixtevo.layout.card.view.model.CardViewModel;
import com.ixtevo.layout.exception.ViewModelBuilderException;

/**
 * Interface permettant de créer un viewModel associé à une card à partir du bean card
 *
 * @param <T> la card sur laquelle on va appliquer le builder
 */
public interface ViewModelBuilder<T extends CardBean, V extends CardViewModel> {

	public Class<T> appliesTo();

	public V getViewModel(T card) throws ViewModelBuilderException;
}
