#!/usr/bin/env python3
"""Writes the two placeholder bitmaps of src/main/res/drawable-nodpi: one solid colour each, 64x48.

They stand in for the missing art of the two pictures that SecureHttp.showUnscrambledImage shows.
Run from the project's root: python3 tools/placeholder_png.py
"""
import struct, zlib

def png(path, rgb, w=64, h=48):
	def chunk(kind, data):
		return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
	rows = b"".join(b"\0" + bytes(rgb) * w for _ in range(h))
	with open(path, "wb") as f:
		f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
			+ chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))

png("src/main/res/drawable-nodpi/bitmap_estaciones_adyacentes.png", (0x2e, 0x7d, 0x32))
png("src/main/res/drawable-nodpi/bitmap_grafo_convexo.png", (0x15, 0x65, 0xc0))
