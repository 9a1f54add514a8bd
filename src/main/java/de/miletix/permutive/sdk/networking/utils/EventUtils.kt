package de.miletix.permutive.sdk.networking.utils

class EventUtils
