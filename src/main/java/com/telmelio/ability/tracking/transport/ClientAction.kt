package com.telmelio.ability.tracking.transport

/** What the worker should do after an ack/error. */
enum class ClientAction { DELETE_BATCH, RETRY_BACKOFF, SPLIT_BATCH, DEAD_LETTER }
