package com.dratetor.router.internal

import com.dratetor.router.component.BaseComponent
import com.dratetor.router.pool.ProxyPool

/**
 * What an agent dispatches with: the predicate a component must pass after the global filter.
 */
open class AgentContext(val mDefaultPredicate: suspend (BaseComponent<*>) -> Boolean = ProxyPool.instance.defaultPredicate)

open class BaseAgent(val agentContext: AgentContext)
