package com.ixtevo.layout.service;

/**
 * Service des layouts, donné par Spring aux constructeurs de viewModel des cards (bean
 * serviceLayout).
 */
public class ServiceLayout {
}
