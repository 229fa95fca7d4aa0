package com.ixtevo.layout.card.view.builder.impl;

import com.ixtevo.layout.card.bean.CardBean;
import com.ixtevo.layout.card.service.ServiceCard;
import com.ixtevo.layout.card.util.CardUtil;
import com.ixtevo.layout.card.view.builder.ViewModelBuilder;
import com.ixtevo.layout.card.view.model.CardViewModel;
import com.ixtevo.layout.exception.ViewModelBuilderException;
import com.ixtevo.layout.service.ServiceLayout;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import org.apache.commons.lang3.StringUtils;

/**
 * Implémentation de base du délégué qui va s'occuper de déléguer la construction du viewModel spécifique à la card en cours de traitement
 * @param <C> le type de card sur lequel est écrit le délégué
 * @param <V> le type de viewModel spécifique au délégué
 */
public abstract class AbstractViewModelBuilder<C extends CardBean, V extends CardViewModel> implements ViewModelBuilder<C, V> {

	private Class<C> cardClass = (Class<C>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];

	private Class<V> viewModelClass = (Class<V>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[1];

	protected ServiceLayout serviceLayout;

	protected ServiceCard serviceCard;

	public void setServiceLayout(ServiceLayout serviceLayout) {
		this.serviceLayout = serviceLayout;
	}

	public void setServiceCard(ServiceCard serviceCard) {
		this.serviceCard = serviceCard;
	}

	@Override
	public Class<C> appliesTo() {
		return cardClass;
	}

	@Override
	public V getViewModel(C card) throws ViewModelBuilderException {
		try {
			V viewModel = viewModelClass.newInstance();
			viewModel = buildViewModel(viewModel, card);
			String jsonCardModel = StringUtils.defaultIfBlank(CardUtil.getJsonModel(card), "");
			viewModel.setJsonCard(jsonCardModel);
			viewModel.setCardBean(card);
			return viewModel;
		} catch (InstantiationException | IllegalAccessException | IOException e) {
			throw new ViewModelBuilderException("La création du viewModel pour le type " + card.getClass().getName() + " a échoué", e);
		}
	}

	protected abstract V buildViewModel(V viewModel, C card);
}
